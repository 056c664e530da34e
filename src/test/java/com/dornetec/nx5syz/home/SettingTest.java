/*
 * Tests the settings tab (index 3 of the home TabHost) and the screens its rows open or switch to.
 * tab(index) builds the home activity on the chosen tab, follow() builds whatever activity was
 * started last with its intent so a test can carry on there, and waitToast polls for toasts that
 * come from background work. Server-side effects are checked with fresh UserService.doLogin calls.
 * Tab indexes 1 and 2 are also reached here and from ShareTabTest.
 */
package com.dornetec.nx5syz.home;

import static com.dornetec.nx5syz.home.HomeTabTest.home;
import static com.dornetec.nx5syz.home.HomeTabTest.idle;
import static com.dornetec.nx5syz.home.HomeTabTest.startedName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.comm.UpdateService;
import com.dornetec.nx5syz.service.push.BasePushService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.vo.user.AccountVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 设置: push, version check, about us, feedback, help, the share row. */
public class SettingTest extends AppTestBase {

	/**
	 * Switching the tab and then idling lets the chosen tab's content be created before callers
	 * look up its views.
	 */
	static Activity tab(int index) throws Exception {
		Activity a = home();
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		idle();
		return a;
	}

	static Activity follow() {
		// Builds the started class with its own intent, so extras reach the new screen.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
					.setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class becomes an AssertionError, so JUnit reports it as a failed
			// assertion.
			throw new AssertionError(e);
		}
	}

	static void waitToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pushOffStopsPushAndTellsTheServerAndTheNextStartOnTellsItAgain() throws Exception {
		login("13700000000", "111111");
		// Push is started before the tab opens, so the toggle must start checked.
		BasePushService.startPush(RuntimeEnvironment.getApplication());
		Activity a = tab(3);
		ToggleButton tb = (ToggleButton) a.findViewById(R.id.tbSendMsg);
		assertTrue(tb.isChecked());
		tb.performClick();
		// The static AccountVo.flgPush flips only after the change is done, so the test polls it
		// before checking the push library and the flags.
		waitFor(() -> !AccountVo.flgPush);
		assertFalse(PushManager.isPushEnabled(a));
		assertEquals("N", MainApp.getLogin().getPushFlag());
		assertEquals("N", inBackground(() -> UserService.doLogin("13700000000", "111111")).getData().getPushFlag());
		// the next start's auto-login takes the server's flag
		forgetSession();
		MainApp.setLogin(null);
		// With no session and no login held in memory, this start has to log in again and take the
		// push flag from the server.
		Activity again = launch().get();
		((TabHost) again.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		idle();
		tb = (ToggleButton) again.findViewById(R.id.tbSendMsg);
		// An unchecked toggle shows that the server's "N" was taken. Turning it back on must set
		// the server to "Y".
		assertFalse(tb.isChecked());
		tb.performClick();
		waitFor(() -> AccountVo.flgPush);
		assertEquals("Y", inBackground(() -> UserService.doLogin("13700000000", "111111")).getData().getPushFlag());
	}

	@Test
	public void checkVersionNewerOpensUpdateSameSaysNewest() throws Exception {
		Activity a = tab(3);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // the check at start
		// Dismissing the start-up dialog and resetting the shadow makes getLatestAlertDialog null
		// until the row's own check shows one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		ShadowAlertDialog.reset();
		a.findViewById(R.id.setting_checkver_rl).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dlg).getTitle().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), svc.getComponent().getClassName());
		assertTrue(svc.getStringExtra("Key_Down_Url").endsWith("/files/nx5syz-2.0.apk"));

		// the app now has the server's version
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2;
		ShadowAlertDialog.reset();
		a.findViewById(R.id.setting_checkver_rl).performClick();
		waitToast("当前已经是最新版本。");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aboutUsShowsTheVersionName() throws Exception {
		tab(3).findViewById(R.id.setting_about_rl).performClick();
		Activity about = follow();
		// The shown text carries the app's version name with a "v" in front.
		assertEquals("当前版本：v1.0", ((TextView) about.findViewById(R.id.versionTV)).getText().toString());
	}

	@Test
	public void feedbackNeedsBothFieldsAndIsSent() throws Exception {
		tab(3).findViewById(R.id.setting_voice_customer_rl).performClick();
		Activity voc = follow();
		EditText content = (EditText) voc.findViewById(R.id.voc_customerVoice);
		EditText contact = (EditText) voc.findViewById(R.id.voc_contact);
		// Both fields empty and then content alone must be refused with the same toast. Resetting
		// in between makes sure the second toast comes from the second click.
		voc.findViewById(R.id.voc_submit_btn).performClick();
		assertEquals("请完整的输入信息", ShadowToast.getTextOfLatestToast());
		content.setText("希望增加停车信息");
		ShadowToast.reset();
		voc.findViewById(R.id.voc_submit_btn).performClick();
		assertEquals("请完整的输入信息", ShadowToast.getTextOfLatestToast());
		contact.setText("13800000000");
		// a guest is refused by the server, and its message is shown
		voc.findViewById(R.id.voc_submit_btn).performClick();
		waitToast("请先登录");
		// A refused form stays open, so the same form can be sent again once logged in. Success
		// then closes it.
		assertFalse(voc.isFinishing());
		login("13800000000", "123456");
		voc.findViewById(R.id.voc_submit_btn).performClick();
		waitToast("提交成功");
		assertTrue(voc.isFinishing());
	}

	@Test
	public void helpLoadsTheHelpPageFromSettingsAndFromThePersonalHeader() throws Exception {
		tab(3).findViewById(R.id.setting_help_rl).performClick();
		Activity web = follow();
		assertEquals("帮助与说明", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
		WebView wv = (WebView) web.findViewById(R.id.webView);
		// The help screen is a WebView whose last loaded URL is checked through its shadow.
		assertEquals("http://www.help-portal.example/help.html", shadowOf(wv).getLastLoadedUrl());

		login("13800000000", "123456");
		// Tab 1 shows the personal header only after login. Only the started class is checked.
		tab(1).findViewById(R.id.ll_help).performClick();
		assertEquals("com.dornetec.nx5syz.view.web.WebViewAct_", startedName());
	}

	@Test
	public void shareRowSwitchesToTheShareTab() throws Exception {
		Activity a = tab(3);
		// This row switches the host's current tab instead of starting an activity. After idling,
		// tab 2 is current and its Weibo button is on screen.
		a.findViewById(R.id.setting_pmgtwindow_rl).performClick();
		idle();
		assertEquals(2, ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertTrue(a.findViewById(R.id.share_weibo).isShown());
	}
}
