/*
 * Splash screen that tries an automatic login before moving to the home page. If the network is up
 * and a saved login exists, it logs in on a background thread and moves on after 500 ms. Otherwise
 * it waits 2000 ms. Every path ends in goHomepageDelayed, which also starts a background fetch of
 * common parameters before posting the switch to HomePageAct.
 */
package com.dornetec.nx5syz.view.welcom;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.service.ServiceUtil;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.homepage.HomePageAct;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.BaseLoginVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

@EActivity(R.layout.welcom_act)
public class WelcomAct extends FragmentActivity {

	/**
	 * Static, so it is shared by every instance; the posted runnables keep a reference to the
	 * activity until they run.
	 */
	private static Handler handler = new Handler();

	@AfterViews
	void initView() {
		// A null result means either no network or no saved login, and both take the slower 2000
		// ms path.
		LoginVo lv = loadLoginState();
		if (lv != null) {
			login(lv);
		} else {
			goHomepageDelayed(2000);
		}
	}

	/**
	 * Posts the switch rather than sleeping, so the calling thread, either the UI thread or the
	 * background login thread, returns at once.
	 */
	private void goHomepageDelayed(int delayed) {
		pullOtherData();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				HomePageAct.start(WelcomAct.this);
				WelcomAct.this.finish();
			}
		}, delayed);
	}

	@Background
	void pullOtherData() {
		CommService.getCommonParamList("PHONE_KIND");
	}

	/**
	 * A null reply shows a toast and leaves early. A nonzero iResult shows the server message but
	 * still goes on. Only non-null data is stored, and all three outcomes reach the home page
	 * after 500 ms.
	 */
	@Background
	void login(LoginVo lv) {
		BaseLoginVo bVo = UserService
				.doLogin(lv.getUserAccount(), lv.getPwd());
		if (bVo == null) {
			showMsg("登录失败，请检查用户名和密码");
			goHomepageDelayed(500);
			return;
		}
		if (bVo.getiResult() != 0) {
			showMsg(bVo.getMsg());
		}
		LoginVo vo = bVo.getData();
		if (vo == null) {
			showMsg("登录失败，请检查用户名和密码");
		}
		if (vo != null) {
			AccountVo.init(this, vo);
			// Puts the locally known password on the returned record before saving it, so the
			// saved state can drive the next automatic login.
			vo.setPwd(lv.getPwd());
			UserService.saveLoginState(vo);
		}
		goHomepageDelayed(500);
	}

	/**
	 * Runs on the UI thread because login calls it from a background thread, where a toast cannot
	 * be shown.
	 */
	@UiThread
	void showMsg(String msg) {
		ToastUI.toast(getApplicationContext(), msg);
	}

	/**
	 * Shows the offline toast and returns null without reading saved state when there is no
	 * connection.
	 */
	private LoginVo loadLoginState() {
		LoginVo vo = null;
		if (!ServiceUtil.isNetworkConnected(getApplicationContext())) {
			showMsg("手机没有连接网络，无法登录。");
		} else {
			vo = UserService.loadLoginState();
		}
		return vo;
	}
}
