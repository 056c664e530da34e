/*
 * Screen for the offers, delivery and service list. Once the views bind, it titles the bar, puts a
 * PreferFrgmt into content_frgmt, and reports resume and pause to StatService. The title bar
 * action publishes a notice, which needs a logged-in user.
 */
package com.dornetec.nx5syz.view.prefer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.view.login.LoginAct;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 优惠外送服务ACT
 */
@EActivity(R.layout.prefer_act)
public class PreferAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	@AfterViews
	void initView() {
		initTitleBar();
		PreferFrgmt f = PreferFrgmt_.builder().build();
		// Replace rather than add, so the container holds one list fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void initTitleBar() {
		titlebar.setTitle("优惠 外送 服务");
		titlebar.getActionBtn().setBackgroundResource(R.drawable.notice_icon_publish);
	}

	@Click(R.id.title_action_btn)
	void onPublish() {
		// Logged-in users go to PreferPublishAct; others get a toast and LoginAct, started for a
		// result handled by onLoginBack.
		if (MainApp.isLogin()) {
			PreferPublishAct_.intent(this).start();
		} else {
			ToastUI.toast(this, "请登录后再发布通知");
			LoginAct.startForResult(this);
		}
	}

	@OnActivityResult(LoginAct.RequestCode)
	void onLoginBack(int resultCode, Intent data) {
	}

	public static void start(Activity from) {
		// Targets PreferAct_ so that the annotated layout and view binding take effect.
		Intent i = new Intent(from, PreferAct_.class);
		from.startActivity(i);
	}
}
