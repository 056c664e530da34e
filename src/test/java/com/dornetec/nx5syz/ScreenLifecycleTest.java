/*
 * Checks screens against two lifecycle cases: being recreated by the system, and being left before
 * their background load has delivered. The helpers build each screen from an Intent that carries a
 * Gson-serialised record fetched through the service layer. They read the texts under
 * R.id.content_frgmt so that what a screen shows can be compared. beforeTheBackground swaps
 * BackgroundExecutor's executor for a list that only collects tasks, so a step can pause, save or
 * click before any queued work runs. The collected tasks are then handed to the saved executor in
 * the order they were queued.
 */
package com.dornetec.nx5syz;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dornetec.nx5syz.service.courtphone.CourtPhoneService;
import com.dornetec.nx5syz.service.notice.NoticeService;
import com.dornetec.nx5syz.view.homepage.HomePageAct_;
import com.dornetec.nx5syz.view.newaccount.AddNumberAct_;
import com.dornetec.nx5syz.view.newaccount.CaptchaAct_;
import com.dornetec.nx5syz.view.newaccount.SearchCommunityAct_;
import com.dornetec.nx5syz.view.newaccount.SelectCommunityAct_;
import com.dornetec.nx5syz.view.newaccount.SetPwdAct_;
import com.dornetec.nx5syz.view.notice.NoticeDetailAct_;
import com.dornetec.nx5syz.view.prefer.PreferDetailAct_;
import com.dornetec.nx5syz.view.publicnumber.NumberDetailAct_;
import com.dornetec.nx5syz.view.publicnumber.ReportErrorAct_;
import com.dornetec.nx5syz.view.secondhand.SecondHandDetailAct_;
import com.dornetec.nx5syz.view.shuoba.ShuobaDetailAct_;
import com.dornetec.nx5syz.view.tipoff.TipOffAct_;
import com.google.gson.Gson;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.squareup.otto.Bus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Screens that the system destroys without finish (a rotation), or that are left before their post has come. */
public class ScreenLifecycleTest extends AppTestBase {

	/**
	 * Puts vo as JSON under the given extra key, then setup drives the screen through create,
	 * start and resume. screen must be an Activity subclass, or asSubclass throws
	 * ClassCastException.
	 */
	static ActivityController<? extends Activity> open(Class<?> screen, String extra, Object vo) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, new Gson().toJson(vo));
		return Robolectric.buildActivity(screen.asSubclass(Activity.class), i).setup();
	}

	/**
	 * Loads page 1 of the notice list of the given kind through inBackground and takes the first
	 * element of the returned list.
	 */
	static Object post(String kind) throws Exception {
		return inBackground(() -> NoticeService.getNoticeList(1, kind)).get(0);
	}

	static Object phone() throws Exception {
		return inBackground(() -> CourtPhoneService.getCourtPhoneList("101")).get(0);
	}

	/**
	 * Collects the texts under the content fragment container; the tests compare this list across
	 * a recreate.
	 */
	static List<String> shown(Activity a) {
		return texts(a.findViewById(R.id.content_frgmt));
	}

	/** Runs the step while the app's background work waits, then lets that work go. */
	static <T> T beforeTheBackground(Callable<T> step) throws Exception {
		// Reads the static executor field by reflection, so the executor in place before the step
		// can be put back afterwards.
		Field f = BackgroundExecutor.class.getDeclaredField("executor");
		f.setAccessible(true);
		Executor real = (Executor) f.get(null);
		List<Runnable> held = new ArrayList<Runnable>();
		// As an Executor, held::add only records each Runnable, so nothing queued by the step runs
		// until the finally block.
		BackgroundExecutor.setExecutor(held::add);
		try {
			return step.call();
		} finally {
			// The real executor is restored before the replay, so any task that a held task queues
			// goes to it and not into held, which is no longer read.
			BackgroundExecutor.setExecutor(real);
			// The replay also happens when the step throws, so held work is not dropped.
			held.forEach(real::execute);
		}
	}

	/**
	 * Otto's Bus throws IllegalArgumentException when asked to unregister an object that is not
	 * registered. Reaching fail therefore means the destroyed instance left its listener
	 * registered.
	 */
	@Test
	public void screensDestroyedWithoutFinishLeaveTheBus() throws Exception {
		Object post = post("2");
		Class<?>[] screens = { HomePageAct_.class, CaptchaAct_.class, SetPwdAct_.class, AddNumberAct_.class,
				SearchCommunityAct_.class, SelectCommunityAct_.class, NoticeDetailAct_.class, ShuobaDetailAct_.class,
				PreferDetailAct_.class, SecondHandDetailAct_.class };
		Bus bus = bus();
		for (Class<?> s : screens) {
			ActivityController<? extends Activity> c = open(s, "noticejson", post);
			Field f = s.getSuperclass().getDeclaredField("eventLis");
			f.setAccessible(true);
			// The listener is read before recreate, because afterwards c.get() returns the new
			// instance and its own listener object.
			Object listener = f.get(c.get());
			c.recreate();
			// Runs the work posted to the main looper, so teardown posted during recreate has
			// finished before the check.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				bus.unregister(listener);
				fail(s.getSimpleName() + " left its listener on the bus");
			} catch (IllegalArgumentException notThere) {
			}
		}
	}

	/**
	 * ReportErrorAct_ takes a phone record under courtnumberjson and the other screens take a post
	 * under noticejson. Each screen must show the same texts in the same order after recreate as
	 * it showed before.
	 */
	@Test
	public void recreatedScreensStillShowTheirPost() throws Exception {
		Object[][] screens = { { NoticeDetailAct_.class, "noticejson", post("1") },
				{ ShuobaDetailAct_.class, "noticejson", post("2") }, { PreferDetailAct_.class, "noticejson", post("3") },
				{ SecondHandDetailAct_.class, "noticejson", post("4") }, { TipOffAct_.class, "noticejson", post("2") },
				{ ReportErrorAct_.class, "courtnumberjson", phone() } };
		for (Object[] s : screens) {
			ActivityController<? extends Activity> c = open((Class<?>) s[0], (String) s[1], s[2]);
			// More than one text means the loaded record has been drawn, not just the empty
			// layout.
			waitFor(() -> shown(c.get()).size() > 1);
			List<String> before = shown(c.get());
			c.recreate();
			waitFor(() -> before.equals(shown(c.get())));
		}
	}

	/**
	 * The first part opens, pauses, saves and stops each screen while its load is held. The second
	 * part presses share while the load is held.
	 */
	@Test
	public void aDetailThatComesLateWaitsForItsScreen() throws Exception {
		// left (its state saved) before the post came: it shows on return
		Object[][] screens = { { NumberDetailAct_.class, "courtnumberjson", phone() },
				{ ShuobaDetailAct_.class, "noticejson", post("2") } };
		for (Object[] s : screens) {
			ActivityController<? extends Activity> c = beforeTheBackground(
					() -> open((Class<?>) s[0], (String) s[1], s[2]).pause().saveInstanceState(new Bundle()).stop());
			// The load is released only after the state was saved, and the fragment must appear
			// while the screen is still stopped; only then is the screen brought back.
			waitFor(() -> ((FragmentActivity) c.get()).getSupportFragmentManager().findFragmentById(R.id.content_frgmt) != null);
			c.restart().resume();
			waitFor(() -> shown(c.get()).size() > 1);
		}
		// share before the post has come shares nothing
		Object last = OnekeyShare.getLastShown();
		Object[][] shares = { { ShuobaDetailAct_.class, R.id.btn_notice_detail_share }, { PreferDetailAct_.class, R.id.share_layout } };
		for (Object[] s : shares) {
			// The click happens inside beforeTheBackground, so the held load has not delivered
			// when share is pressed. The released work then runs, but no click follows it.
			beforeTheBackground(() -> open((Class<?>) s[0], "noticejson", post("2")).get().findViewById((Integer) s[1]).performClick());
		}
		// assertSame compares identity, so any share panel shown by either click makes this fail.
		assertSame(last, OnekeyShare.getLastShown());
	}
}
