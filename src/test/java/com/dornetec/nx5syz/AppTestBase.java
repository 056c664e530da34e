package com.dornetec.nx5syz;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TabHost;

import com.dornetec.nx5syz.appbase.DBHelper;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.stub.StubServer;
import com.dornetec.nx5syz.vo.user.AccountVo;

import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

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
		Field bus = EventBusProvider.class.getDeclaredField("BUS_MAIN");
		bus.setAccessible(true);
		Field handlers = Bus.class.getDeclaredField("handlersByType");
		handlers.setAccessible(true);
		((Map<?, ?>) handlers.get(bus.get(null))).clear();
	}

	/**
	 * Runs a service call off the main thread, as the app's @Background methods do: android-async-http
	 * delivers a reply on the calling thread's looper, so a call on the main thread would wait for it.
	 */
	protected static <T> T inBackground(final Callable<T> call) throws Exception {
		final Object[] result = new Object[2];
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					result[0] = call.call();
				} catch (Throwable e) {
					result[1] = e;
				}
			}
		});
		t.start();
		t.join(30000);
		if (result[1] instanceof Exception) throw (Exception) result[1];
		if (result[1] != null) throw new AssertionError(result[1]);
		@SuppressWarnings("unchecked")
		T r = (T) result[0];
		return r;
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
