/*
 * Hosts the password-change screen: after the title-frame layout is bound, it sets the title bar
 * text, hides its action button, and places a newly built ChangePwdFrgmt in the content container,
 * which does the checking and submitting.
 */
package com.dornetec.nx5syz.view.oneself;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class ChangePwdAct  extends FragmentActivity{

	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	
	@AfterViews
	void initView(){
		initTitleBar();
		ChangePwdFrgmt f = ChangePwdFrgmt_.builder().build();
		// replace leaves only this fragment in the content container.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}
	
	private void initTitleBar() {
		titlebar.setTitle("修改密码");
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}
}
