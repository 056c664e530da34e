/*
 * Robolectric test that boots the app through the manifest's launcher activity and checks that the
 * next screen is the home activity with four tabs. It shows each tab in turn, draws the window
 * into a PNG and checks that all four titles appear as text. Native graphics mode lets the decor
 * view draw into a real bitmap.
 */
package com.dornetec.nx5syz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.dornetec.nx5syz.view.homepage.HomePageAct_;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start, as a phone does it: the launcher activity from the manifest, then the screen it
 * opens. Saves target/start.png and prints the texts on the screen reached.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

	@Test
	public void startReachesHomeWithFourTabs() throws Exception {
		Activity home = launch().get();
		assertTrue(home instanceof HomePageAct_);
		TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		String[] titles = {"首页", "个人", "分享", "设置"};
		// Goes from the last tab to the first; idling the looper after each switch runs the tab's
		// fragment transaction before its visibility is checked, found by its title as tag.
		for (int i = 3; i >= 0; i--) {
			tabs.setCurrentTab(i);
			shadowOf(home.getMainLooper()).idle();
			Fragment shown = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(titles[i]);
			assertTrue(titles[i], shown.isVisible());
		}
		View root = home.getWindow().getDecorView();
		// Layout may not have run yet, and createBitmap rejects a width of 0.
		waitFor(() -> root.getWidth() > 0);
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> shown = texts(root);
		System.out.println("Screen reached: " + home.getClass().getSimpleName() + ", screenshot " + png.getAbsolutePath());
		System.out.println("Texts: " + shown);
		assertTrue(shown.containsAll(java.util.Arrays.asList("首页", "个人", "分享", "设置")));
	}
}
