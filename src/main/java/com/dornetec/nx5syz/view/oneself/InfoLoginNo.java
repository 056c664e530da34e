/*
 * Header shown when no one is logged in: it offers a login button and a register button, each
 * starting its own activity. The click wiring lives in the generated InfoLoginNo_.
 */
package com.dornetec.nx5syz.view.oneself;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.view.login.LoginAct;
import com.dornetec.nx5syz.view.newaccount.AddNumberAct;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.oneself_login_no)
public class InfoLoginNo extends FrameLayout {
	
	public InfoLoginNo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InfoLoginNo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoLoginNo(Context context) {
		super(context);
	}

	@Click(R.id.loginBtn)
	void onLogin() {// 立即登录
		// Casts the context to Activity, so the view has to be hosted by an activity.
		LoginAct.start((Activity)getContext());
	}
	
	@Click(R.id.newaccountBtn)
	void newAccount() {// 注册
		// The 1 is passed unchanged to AddNumberAct.start.
		AddNumberAct.start((Activity)getContext(), 1);
	}
}
