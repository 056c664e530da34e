/*
 * Host screen for the second-hand section. It sets up the title bar, places a SecondHandFrgmt in
 * the content container and routes the title action button to publishing. Publishing needs a
 * login; without one, the user is told to log in and the login screen is opened for a result.
 */
package com.dornetec.nx5syz.view.secondhand;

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

@EActivity(R.layout.second_hand_act)
public class SecondHandAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	@AfterViews
	void initView() {
		initTitleBar();
		SecondHandFrgmt f = SecondHandFrgmt_.builder().build();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}

	private void initTitleBar() {
		titlebar.setTitle("二手");
		titlebar.getActionBtn().setBackgroundResource(R.drawable.notice_icon_publish);
	}

	@OnActivityResult(LoginAct.RequestCode)
	void onLoginBack(int resultCode, Intent data) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the statistics service sees each period the screen is
		// visible.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Click(R.id.title_action_btn)
	void onPublish() {
		if (MainApp.isLogin()) {
			// goto Publish
			SecondHandPublishAct_.intent(this).start();
		} else {
			ToastUI.toast(this, "请登录后再发布通知");
			// no login goto login
			LoginAct.startForResult(this);
		}
	}

	public static void start(Activity from) {
		// Targets SecondHandAct_, the subclass that performs this activity's annotated view
		// binding and setup.
		Intent i = new Intent(from, SecondHandAct_.class);
		from.startActivity(i);
	}

}
