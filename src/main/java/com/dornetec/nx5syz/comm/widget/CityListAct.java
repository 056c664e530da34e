/*
 * A screen titled "选择城市" ("Select city") that hosts CityListFrgmt in the content_frgmt container.
 * startForResult opens it with REQUEST_CODE. When a city row is tapped, the fragment returns
 * RESULT_OK with a "cityname" extra, and the result reaches the caller's onActivityResult.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class CityListAct extends FragmentActivity {
	
	/**
	 * The request code the calling activity checks in onActivityResult to recognize this screen's
	 * result.
	 */
	public final static int REQUEST_CODE = 1;
	
	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	
	@AfterViews
	void initView() {
		initTitleBar();
		
		CityListFrgmt f = CityListFrgmt.build();
		// replace rather than add, so the container ends up holding this fragment alone.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}
	
	private void initTitleBar() {
		titlebar.setTitle("选择城市");
		// INVISIBLE rather than GONE, so the hidden button still takes up its space in the title
		// bar.
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}
	
	public static void startForResult(Activity from) {
		CityListAct_.intent(from).startForResult(REQUEST_CODE);
	}
}
