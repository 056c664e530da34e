/*
 * Hosts a web page inside a fragment under a title bar, and reports resume and pause to Baidu
 * mobile statistics. After views are injected it sets the title, hides the action button, and
 * loads a single fixed help URL into the fragment.
 */
package com.dornetec.nx5syz.view.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class WebViewAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	/**
	 * Pairs with onPause so the statistics library can time how long this page stays visible.
	 */
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Runs only after titlebar has been injected; INVISIBLE keeps the button's space in the
	 * layout, unlike GONE, and replace swaps out whatever fragment already sits in content_frgmt.
	 */
	@AfterViews
	void initViews() {
		titlebar.setTitle("帮助与说明");
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);

		WebFragment webFragment = WebFragment_.builder().build();
		Bundle b = new Bundle();
		b.putString("url", "http://www.help-portal.example/help.html");
		webFragment.setArguments(b);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frgmt, webFragment).commit();
	}

	/**
	 * Starts the generated WebViewAct_ subclass, which carries the layout and view injection that
	 * the annotations describe.
	 */
	public static void start(Context c) {
		Intent i = new Intent(c, WebViewAct_.class);
		c.startActivity(i);
	}

}
