package com.dornetec.nx5syz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dornetec.nx5syz.view.homepage.HomePageAct_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, as a phone does it: the launcher activity from the manifest, then the screen it
 * opens. Saves target/start.png and prints the texts on the screen reached.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

	/** Launches the manifest's launcher activity and follows it to the screen it opens. */
	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
		final Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	static List<String> texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	@Test
	public void startReachesHomeWithFourTabs() throws Exception {
		Activity home = launch();
		assertTrue(home instanceof HomePageAct_);
		TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		String[] titles = {"首页", "个人", "分享", "设置"};
		for (int i = 3; i >= 0; i--) {
			tabs.setCurrentTab(i);
			shadowOf(home.getMainLooper()).idle();
			Fragment shown = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(titles[i]);
			assertTrue(titles[i], shown.isVisible());
		}
		View root = home.getWindow().getDecorView();
		waitFor(() -> root.getWidth() > 0);
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> shown = texts(root, new ArrayList<String>());
		System.out.println("Screen reached: " + home.getClass().getSimpleName() + ", screenshot " + png.getAbsolutePath());
		System.out.println("Texts: " + shown);
		assertTrue(shown.containsAll(java.util.Arrays.asList("首页", "个人", "分享", "设置")));
	}
}
