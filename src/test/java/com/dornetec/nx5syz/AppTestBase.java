package com.dornetec.nx5syz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Starts the server stand-in once and points the app's settings at it; each test starts logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty("nx5syz.server", server.baseUrl());
		System.setProperty("nx5syz.placeApi", server.placeApiUrl());
	}

	@Before
	public void loggedOut() {
		MainApp.setLogin(null);
	}

	/** Idles the main looper until the condition holds, so @Background work can finish. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
