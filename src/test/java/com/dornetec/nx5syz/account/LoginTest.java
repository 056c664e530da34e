/*
 * Drives the login flows on Robolectric: the splash's automatic login from a saved account, the
 * login screen's checks and server errors, and logout from the settings tab. launchHome stores the
 * launched screen's controller in the static homeCtrl, so backHome only works after launchHome.
 * tab switches the TabHost and idles the main looper before it returns the content view.
 * savedLogin writes a LoginVo through UserService and then clears MainApp's login, so the next
 * launch starts from the stored state alone. Assertions compare against the toasts and texts the
 * app shows.
 */
package com.dornetec.nx5syz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.homepage.HomePageAct_;
import com.dornetec.nx5syz.view.login.LoginAct_;
import com.dornetec.nx5syz.view.newaccount.AddNumberAct_;
import com.dornetec.nx5syz.vo.user.LoginVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Jobs 1, 2 and 11: auto-login at the splash, login, logout. */
public class LoginTest extends AppTestBase {

	/**
	 * Set by launchHome and used by backHome; because it is static, it holds the home screen that
	 * was launched last.
	 */
	static ActivityController<? extends Activity> homeCtrl;

	/** The splash, followed to the screen it opens. */
	static Activity launchHome() throws Exception {
		homeCtrl = launch();
		// Fails when the splash opens any screen other than HomePageAct_.
		assertTrue(homeCtrl.get() instanceof HomePageAct_);
		return homeCtrl.get();
	}

	/** The home screen goes under another screen and comes back, as when that screen closes. */
	static void backHome() {
		// Runs the full stop-and-restart sequence, so the home screen's onRestart, onStart and
		// onResume all fire, as they do when a screen opened on top of it closes.
		homeCtrl.pause().stop().restart().start().resume();
	}

	static View tab(Activity home, int index) {
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// Idles the main looper so the tab's content is built before its views are read.
		shadowOf(home.getMainLooper()).idle();
		return home.findViewById(android.R.id.tabcontent);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Only VISIBLE counts as shown; INVISIBLE and GONE both give false. An id that is not under
	 * root throws NullPointerException.
	 */
	static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Same lookup as shown, so an id that is missing or is not a TextView throws.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Saves a login as the app does after a login, then forgets the session as a restart does. */
	static void savedLogin(String account, String pwd) {
		LoginVo vo = new LoginVo();
		vo.setUserAccount(account);
		vo.setPwd(pwd);
		UserService.saveLoginState(vo);
		// With the in-memory login cleared, only the stored account can make the next launch a
		// logged-in one.
		MainApp.setLogin(null);
	}

	/**
	 * The saved account must be logged in, and the home tab must show the user title and the
	 * community once it has loaded. The personal tab must show the logged-in block with the name,
	 * and the stored password must stay the same.
	 */
	@Test
	public void splashLogsInWithTheSavedAccount() throws Exception {
		savedLogin("13800000000", "123456");
		Activity home = launchHome();
		assertEquals("13800000000", MainApp.getLogin().getUserAccount());
		View page = tab(home, 0);
		// The community name arrives after the launch, so the test polls for it instead of reading
		// it at once.
		waitFor(() -> "锦绣花园".equals(text(page, R.id.courtTV)));
		assertTrue(shown(page, R.id.titleUser));
		assertFalse(shown(page, R.id.titleAnybody));
		View me = tab(home, 1);
		assertTrue(shown(me, R.id.infoLogined));
		assertFalse(shown(me, R.id.infoLoginNo));
		assertEquals("老王", text(me, R.id.usernameTV));
		assertEquals("123456", UserService.loadLoginState().getPwd());
	}

	@Test
	public void splashGoesOnAsGuest() throws Exception {
		Activity home = launchHome();
		assertNull(MainApp.getLogin());
		assertTrue(shown(tab(home, 0), R.id.titleAnybody));
		assertTrue(shown(tab(home, 1), R.id.infoLoginNo));

		// a saved password that is no longer right: the server's message, then on as a guest
		savedLogin("13800000000", "wrong");
		home = launchHome();
		assertTrue(ShadowToast.showedToast("用户名或密码错误"));
		assertNull(MainApp.getLogin());
		assertTrue(shown(tab(home, 1), R.id.infoLoginNo));
	}

	@Test
	public void loginFromThePersonalPage() throws Exception {
		// Stops push and removes tag "101" first, so the later checks pass only if the login
		// starts push and adds that tag again.
		PushManager.stopWork(RuntimeEnvironment.getApplication());
		PushManager.delTags(RuntimeEnvironment.getApplication(), java.util.Arrays.asList("101"));
		Activity home = launchHome();
		tab(home, 1).findViewById(R.id.loginBtn).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginAct_.class.getName(), i.getComponent().getClassName());
		// The login screen is built from the exact Intent that the home screen started, so any
		// extras the home screen passes reach it.
		Activity login = Robolectric.buildActivity(LoginAct_.class, i).setup().get();
		// Both fields have spaces around them, yet the login must succeed and store "123456", so
		// the screen must trim both fields before it sends them.
		type(login, R.id.login_uname_et, " 13800000000 ");
		type(login, R.id.login_pswd_et, "123456 ");
		login.findViewById(R.id.login_btn).performClick();
		// The login completes in the background, and the screen finishing is the sign that it is
		// done.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().getStringExtra("loginvo").contains("13800000000"));
		assertTrue(PushManager.isPushEnabled(login));
		assertTrue(PushManager.getTags().contains("101"));
		assertEquals("123456", UserService.loadLoginState().getPwd());
		// The personal tab shows the login only after the home screen has come back to the front.
		backHome();
		View me = tab(home, 1);
		assertTrue(shown(me, R.id.infoLogined));
		assertEquals("锦绣花园", text(me, R.id.xiaoqu1TV));
	}

	@Test
	public void loginRefusals() throws Exception {
		Activity login = Robolectric.buildActivity(LoginAct_.class).setup().get();
		View btn = login.findViewById(R.id.login_btn);
		type(login, R.id.login_uname_et, "  ");
		btn.performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_uname_et, "13800000000");
		type(login, R.id.login_pswd_et, " ");
		btn.performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_pswd_et, "000000");
		btn.performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(MainApp.getLogin());

		// the title bar's "注册" opens registration, the "忘记密码" link the reset
		login.findViewById(R.id.title_action_btn).performClick();
		Intent reg = shadowOf(login).getNextStartedActivity();
		assertEquals(AddNumberAct_.class.getName(), reg.getComponent().getClassName());
		// Registration uses extraMode 1 and the password reset uses 2. The default of 0 passed to
		// getIntExtra makes a missing extra fail.
		assertEquals(1, reg.getIntExtra("extraMode", 0));
		login.findViewById(R.id.forget_pswd_tv).performClick();
		assertEquals(2, shadowOf(login).getNextStartedActivity().getIntExtra("extraMode", 0));
	}

	@Test
	public void logoutLeavesAGuest() throws Exception {
		savedLogin("13800000000", "123456");
		Activity home = launchHome();
		PushManager.startWork(home, 0, "");
		View settings = tab(home, 3);
		settings.findViewById(R.id.logoutBtn).performClick();
		assertEquals("你已登出成为游客", ShadowToast.getTextOfLatestToast());
		assertFalse(PushManager.isPushEnabled(home));
		assertNull(MainApp.getLogin());
		assertNull(UserService.loadLoginState());
		// With no login, the logout button itself is hidden.
		assertFalse(shown(settings, R.id.logoutBtn));
		assertTrue(shown(tab(home, 1), R.id.infoLoginNo));
		assertTrue(shown(tab(home, 0), R.id.titleAnybody));
	}
}
