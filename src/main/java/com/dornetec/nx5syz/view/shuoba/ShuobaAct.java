/*
 * Hosts the list screen: after views are injected it sets up the title bar and places a new
 * ShuobaFrgmt in content_frgmt. The title bar's action button leads to ShuobaPublishAct for a
 * logged-in user and to the login screen otherwise, and page visits are reported to Baidu Mobile
 * Stat from onResume and onPause.
 */
package com.dornetec.nx5syz.view.shuoba;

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

@EActivity(R.layout.shuoba_act)
public class ShuobaAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	@AfterViews
	void initView() {
		initTitleBar();
		ShuobaFrgmt f = ShuobaFrgmt_.builder().build();
		// replace() removes whatever content_frgmt already holds before adding this fragment.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frgmt, f).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume and onPause sit in matching lifecycle callbacks so each visit is
		// timed between them.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void initTitleBar() {
		titlebar.setTitle("说吧");
		titlebar.getActionBtn().setBackgroundResource(
				R.drawable.notice_icon_publish);
	}

	@Click(R.id.title_action_btn)
	void onPublish() {
		// Publishing needs a logged-in user; without one a toast is shown and the login screen is
		// opened for a result.
		if (MainApp.isLogin()) {
			ShuobaPublishAct_.intent(this).start();
		} else {
			ToastUI.toast(this, "请登录后再发布通知");
			LoginAct.startForResult(this);
		}
	}

	@OnActivityResult(LoginAct.RequestCode)
	void onLoginBack(int resultCode, Intent data) {
	}

	public static void start(Activity from) {
		// ShuobaAct_ is the generated subclass that performs the annotation wiring; starting the
		// plain class would skip it.
		Intent i = new Intent(from, ShuobaAct_.class);
		from.startActivity(i);
	}
}
