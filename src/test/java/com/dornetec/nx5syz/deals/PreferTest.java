package com.dornetec.nx5syz.deals;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.view.homepage.HomePageAct_;
import com.dornetec.nx5syz.view.prefer.PreferAct_;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PreferTest extends AppTestBase {

	@Test
	public void explore() throws Exception {
		Activity home = Robolectric.buildActivity(HomePageAct_.class).setup().get();
		home.findViewById(R.id.judge_item_takeaway).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(PreferAct_.class.getName(), i.getComponent().getClassName());
		Activity act = Robolectric.buildActivity(PreferAct_.class, i).setup().get();
		final ListView lv = (ListView) act.findViewById(android.R.id.list);
		waitFor(() -> lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
		System.out.println("COUNT " + lv.getAdapter().getCount());
	}
}
