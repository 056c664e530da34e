/*
 * Hosts the login screen: it sets the title bar text, places LoginFrgmt into content_frgmt, and
 * offers static starters for plain and for-result launches. The title action button opens the
 * number-entry flow for registration.
 */
package com.dornetec.nx5syz.view.login;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.view.newaccount.AddNumberAct;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class LoginAct extends FragmentActivity {

	/**
	 * Request code for startForResult, so callers can match the RESULT_OK and "loginvo" extra that
	 * LoginFrgmt sets.
	 */
	public static final int RequestCode = 1;

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	@AfterViews
	void initView() {
		initTitleBar();
		LoginFrgmt f = LoginFrgmt_.builder().build();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}

	@Override
	protected void onResume() {
		// Checked on every resume, so coming back here while already logged in closes the screen
		// at once.
		if (MainApp.isLogin())
			finish();

		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Click(R.id.title_action_btn)
	void onRegist() {
		// Mode 1 selects the registration variant; LoginFrgmt passes 2 for password reset.
		AddNumberAct.start(this, 1);
	}

	private void initTitleBar() {
		titlebar.setTitle("登 录");
		titlebar.setActionText("注册");
		titlebar.getActionBtn().setBackgroundColor(Color.TRANSPARENT);
	}

	public static void startForResult(Activity from) {
		LoginAct_.intent(from).startForResult(RequestCode);
	}

	public static void start(Activity from) {
		LoginAct_.intent(from).start();
	}
}
