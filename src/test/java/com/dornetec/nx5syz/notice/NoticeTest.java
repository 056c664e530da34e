package com.dornetec.nx5syz.notice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.view.homepage.HomePageAct_;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeTest extends AppTestBase {

	static Activity open(int tile) throws Exception {
		Activity home = Robolectric.buildActivity(HomePageAct_.class).setup().get();
		home.findViewById(tile).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	static ListAdapter rows(Activity act) {
		ListView lv = (ListView) act.findViewById(android.R.id.list);
		return lv == null || lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void explore() throws Exception {
		Activity act = open(R.id.pan_item_notice);
		waitFor(() -> rows(act) != null && rows(act).getCount() > 0);
		System.out.println("COUNT " + rows(act).getCount() + " banner " + act.findViewById(R.id.youkeTipV).getVisibility());
	}
}
