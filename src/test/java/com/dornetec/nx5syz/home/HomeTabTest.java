/*
 * Robolectric tests of the home activity HomePageAct_, each built fresh through home() and driven
 * by clicks, back presses or connectivity broadcasts. startedName pops the next started activity
 * intent, so several calls after several clicks read the started screens in order. idle runs work
 * posted to the main looper, and waitFor is used wherever a result comes back from background work
 * such as the court change, the weather, the version check or the download. Some tests change the
 * server's data or the app's kept state, and the court test restores the account's court in a
 * finally block.
 */
package com.dornetec.nx5syz.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.widget.PopupList;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.comm.UpdateService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.homepage.HomePageAct_;
import com.dornetec.nx5syz.vo.comm.CourtVo;
import com.dornetec.nx5syz.vo.user.LoginVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 首页: header, weather, tiles, version check at start, back to leave, network notice. */
public class HomeTabTest extends AppTestBase {

	/**
	 * Runs every task that is due on the main looper, so posted UI updates are in place before
	 * asserting.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Activity home() {
		// setup() takes the activity through create, start and resume, so its views are laid out
		// and its start-up work is queued.
		return Robolectric.buildActivity(HomePageAct_.class).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String startedName() {
		// Takes the oldest started intent not yet read and returns its class name. It returns null
		// when nothing was started.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void guestHeaderOpensLoginAndRegister() throws Exception {
		Activity a = home();
		assertEquals(View.VISIBLE, a.findViewById(R.id.titleAnybody).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.titleUser).getVisibility());
		a.findViewById(R.id.title_anybody_login).performClick();
		assertEquals("com.dornetec.nx5syz.view.login.LoginAct_", startedName());
		a.findViewById(R.id.title_anybody_regist).performClick();
		assertEquals("com.dornetec.nx5syz.view.newaccount.AddNumberAct_", startedName());
	}

	@Test
	public void loggedInHeaderShowsCourtAndSwitchesItThroughThePopup() throws Exception {
		// This account must come back with at least two courts, since the test reads indexes 0 and
		// 1.
		LoginVo lv = login("13900000000", "654321");
		CourtVo first = lv.getCourtArray().get(0), second = lv.getCourtArray().get(1);
		try {
			final Activity a = home();
			assertEquals(View.VISIBLE, a.findViewById(R.id.titleUser).getVisibility());
			assertEquals(View.GONE, a.findViewById(R.id.titleAnybody).getVisibility());
			assertEquals(first.getCourtName(), text(a, R.id.courtTV));
			assertEquals("已入住" + first.getIntakeNums() + "人", text(a, R.id.peopleCountTV));

			// Clicking the court header opens a popup whose content is a ListView with one row per
			// court, 2 here.
			a.findViewById(R.id.courtV).performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(pop.isShowing());
			ListView list = (ListView) pop.getContentView();
			assertEquals(2, list.getAdapter().getCount());
			// Row 1 is built straight from the adapter, and clicking it runs the row's own click
			// handling, which must close the popup and switch the court.
			View row = list.getAdapter().getView(1, null, list);
			assertEquals(second.getCourtName(), ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
			row.performClick();
			assertFalse(pop.isShowing());
			final String name = second.getCourtName();
			// The header text changes only after the change comes back from the background, so the
			// test polls for it.
			waitFor(() -> name.equals(text(a, R.id.courtTV)));
			assertEquals(second.getCourt(), MainApp.getLogin().getDefaultCourt().getCourt());
			assertEquals(second.getCourt(), UserService.loadLoginState().getDefaultCourt().getCourt());
			// The chosen court must show in three places: the in-memory login, the saved login
			// state and a fresh login against the server.
			assertEquals(second.getCourt(), inBackground(() -> UserService.doLogin("13900000000", "654321")).getData().getDefaultCourt().getCourt());
			// a popup's list that is handed in again stays whole
			List<PopupList.Item> items = new ArrayList<PopupList.Item>(Arrays.asList(new PopupList.Item("甲"), new PopupList.Item("乙")));
			PopupList p = PopupList.instantiate(a).setItems(items);
			p.setDropDown(a.findViewById(R.id.courtV), 0, 0);
			p.show();
			// The same List instance is handed in a second time after show(), and the caller's
			// list must still hold both items.
			p.setItems(items);
			assertEquals(2, items.size());
		} finally {
			// Puts the account's first court back on the server, so any later login as this
			// account starts from the same default court.
			inBackground(() -> CommService.changeCourt("13900000000", first.getCourt()));
		}
	}

	@Test
	public void locatedCityWeatherShowsAndIsKeptForTheNextStart() throws Exception {
		final Activity a;
		synchronized (server) { // the stand-in answers once the home tab is up, so the weather comes by the bus
			a = home();
			idle();
			// While the lock on server is held, cityTV must still be empty after idling.
			assertEquals("", text(a, R.id.cityTV));
		}
		// Once the lock is released, the weather arrives in the background and is polled for.
		waitFor(() -> "南京市".equals(text(a, R.id.cityTV)));
		assertEquals("周三 06月18日", text(a, R.id.weatherTV1));
		assertEquals("多云 东南风3-4级 31 ~ 24℃", text(a, R.id.weatherTV2));
		// the location is reported once per process: a second start shows the kept weather
		a.finish();
		final Activity b = home();
		// The second activity must show the same weather text without a new answer being waited on
		// behind a lock.
		waitFor(() -> "南京市".equals(text(b, R.id.cityTV)));
		assertEquals("多云 东南风3-4级 31 ~ 24℃", text(b, R.id.weatherTV2));
	}

	@Test
	public void fiveTilesOpenTheirScreens() throws Exception {
		Activity a = home();
		int[] tiles = {R.id.pan_item_notice, R.id.pan_item_mynumber, R.id.judge_item_used,
				R.id.judge_item_discuss, R.id.judge_item_takeaway};
		String[] screens = {"notice.NoticeAct_", "publicnumber.NumberListAct_", "secondhand.SecondHandAct_",
				"shuoba.ShuobaAct_", "prefer.PreferAct_"};
		String[] opened = new String[5];
		for (int i = 0; i < 5; i++) {
			a.findViewById(tiles[i]).performClick();
			// Each click's intent is popped right away, so opened[i] pairs with tiles[i]. The
			// package prefix is cut off to compare short names.
			opened[i] = startedName().replace("com.dornetec.nx5syz.view.", "");
		}
		assertArrayEquals(screens, opened);
	}

	@Test
	public void newerServerVersionAtStartDownloadsAndHandsToInstaller() throws Exception {
		home();
		// The version check runs in the background after start, so the dialog appears later.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dlg).getTitle().toString());
		assertTrue(shadowOf(dlg).getMessage().toString().startsWith("新版本2.0"));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		Application app = RuntimeEnvironment.getApplication();
		Intent svc = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), svc.getComponent().getClassName());
		// The download URL travels in the "Key_Down_Url" extra and points at the local server's
		// port.
		String url = svc.getStringExtra("Key_Down_Url");
		assertEquals("http://127.0.0.1:" + server.port() + "/files/nx5syz-2.0.apk", url);
		// Robolectric does not run a started service by itself, so the test builds UpdateService
		// with the same intent and calls onStartCommand with flags 0 and startId 1.
		Robolectric.buildService(UpdateService.class, svc).create().startCommand(0, 1);
		final Intent[] install = new Intent[1];
		// The assignment keeps the popped intent, because a second getNextStartedActivity call
		// would return the next intent or null.
		waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(new File(MainApp.getTempDir(), "我是业主.apk"), apk);
		byte[] served;
		// Fetches the same URL again on its own, so the saved APK can be compared byte for byte
		// with what the server sends.
		try (java.io.InputStream in = new URL(url).openStream()) {
			served = readAll(in);
		}
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
	}

	private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// read on a 4096-byte buffer returns at least one byte or -1 at end of stream, so the > 0
		// test ends the loop at end of stream.
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
		return out.toByteArray();
	}

	@Test
	public void backOnceTipsBackTwiceWithinTwoSecondsLeaves() throws Exception {
		Activity a = home();
		// The first back press only shows the tip toast. The second comes at once, well inside two
		// seconds, and finishes the activity.
		a.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void wifiToMobileShowsTheNoticeOtherChangesDoNot() throws Exception {
		home();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// on Wi-Fi, then mobile only: the notice
		network(app, cm, true, false);
		// Moving to Wi-Fi alone right after start must give no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		network(app, cm, false, true);
		assertEquals("你正在使用流量", ShadowToast.getTextOfLatestToast());
		// mobile to mobile, Wi-Fi to mobile again within 3 s, Wi-Fi to nothing: no notice
		ShadowToast.reset();
		network(app, cm, false, true);
		network(app, cm, true, false);
		network(app, cm, false, true);
		network(app, cm, true, false);
		network(app, cm, false, false);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sets both the Wi-Fi and the mobile NetworkInfo. Each is available and is connected only when
	 * its flag is true. It then broadcasts CONNECTIVITY_ACTION and idles, so the app's receiver
	 * has run before the caller checks toasts.
	 */
	private static void network(Context app, ConnectivityManager cm, boolean wifi, boolean mobile) {
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				mobile ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}
}
