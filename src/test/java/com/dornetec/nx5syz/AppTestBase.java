package com.dornetec.nx5syz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dornetec.nx5syz.appbase.DBHelper;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.stub.StubServer;
import com.dornetec.nx5syz.view.login.LoginAct_;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;

import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Starts the server stand-in once and points the app's settings at it; each test starts logged out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class})
public abstract class AppTestBase {

	/** Lets the framework's own TabHost code run, so tabs go into the TabWidget as on a phone. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty("nx5syz.server", server.baseUrl());
		System.setProperty("nx5syz.placeApi", server.placeApiUrl());
	}

	/**
	 * No media provider runs here. A camera intent's output file is scanned through this one before
	 * the camera starts (answered with the file's own Uri), and a picked image's Uri
	 * ({@code content://<authority>/x?path=<file>}) resolves to its file.
	 */
	public static class MediaProvider extends ContentProvider {
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {u.getQueryParameter("path")});
			return c;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void loggedOut() {
		MainApp.setLogin(null);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** The app keeps its session and its database helper in static fields: start the next test anew. */
	@After
	public void forgetSession() throws Exception {
		for (Field f : AccountVo.class.getFields()) {
			if (Modifier.isFinal(f.getModifiers())) continue;
			f.set(null, f.getType() == String.class ? "" : f.getType() == boolean.class ? (Object) false : null);
		}
		Field helper = DBHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		// Screens of this test stay subscribed to the app's static bus: drop them.
		Field handlers = Bus.class.getDeclaredField("handlersByType");
		handlers.setAccessible(true);
		((Map<?, ?>) handlers.get(bus())).clear();
	}

	/** The app's event bus itself, whose calls take effect at once. */
	protected static Bus bus() throws Exception {
		Field f = EventBusProvider.class.getDeclaredField("BUS_MAIN");
		f.setAccessible(true);
		return (Bus) f.get(null);
	}

	/** Runs the call with the app's server setting pointing where nothing answers. */
	protected static <T> T serverDown(Callable<T> call) throws Exception {
		String url = System.getProperty("nx5syz.server");
		System.setProperty("nx5syz.server", "http://127.0.0.1:9/wsyz_server");
		try {
			return call.call();
		} finally {
			System.setProperty("nx5syz.server", url);
		}
	}

	/**
	 * Runs a service call off the main thread, as the app's @Background methods do: android-async-http
	 * delivers a reply on the calling thread's looper, so a call on the main thread would wait for it.
	 * The main looper keeps running meanwhile.
	 */
	protected static <T> T inBackground(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		new Thread(task).start();
		waitFor(task::isDone);
		try {
			return task.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
			throw (Error) e.getCause();
		}
	}

	/** Logs in as the app's login screen does, keeping the login (with its password) saved. */
	protected static LoginVo login(String account, String pwd) throws Exception {
		LoginVo vo = inBackground(() -> UserService.doLogin(account, pwd).getData());
		vo.setPwd(pwd);
		MainApp.saveLogin(vo);
		return vo;
	}

	/** The app's start, as a phone does it: the manifest's launcher activity, then the screen it opens. */
	protected static ActivityController<? extends Activity> launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Activity splash = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
		Intent next = nextStarted(splash);
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup();
	}

	/** Waits for the next activity that the screen starts. */
	protected static Intent nextStarted(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** On a detail screen, a guest's comment and report taps are each refused and open the login screen. */
	protected static void guestIsSentToLogin(Activity detail, int commentBtn, int reportBtn) {
		for (int btn : new int[] { commentBtn, reportBtn }) {
			detail.findViewById(btn).performClick();
			assertEquals(btn == commentBtn ? "请登录后再评论" : "请登录后再举报", ShadowToast.getTextOfLatestToast());
			Intent next = shadowOf(detail).getNextStartedActivity();
			assertEquals(LoginAct_.class.getName(), next == null ? null : next.getComponent().getClassName());
		}
	}

	/** The texts shown in a view and its children, in order. */
	protected static List<String> texts(View v) {
		List<String> l = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) return l;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) l.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return l;
	}

	/** Idles the main looper until the condition holds, so @Background work can finish. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}
