/*
 * Hosts the feedback page: after layout injection it titles the bar, hides the action button and
 * places a new VocFrgmt into the content_frgmt container.
 */
package com.dornetec.nx5syz.view.setting;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class VocAct extends FragmentActivity {
	@ViewById(R.id.titlebar) TitleBar titlebar;
	
	@AfterViews
	void initView() {
		initTitleBar();
		// Built through the VocFrgmt_ builder so that the fragment's views get injected.
		VocFrgmt f = VocFrgmt_.builder().build();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}
	
	private void initTitleBar() {
		titlebar.setTitle("意见反馈");
		// INVISIBLE hides the action button but keeps its space in the title bar.
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}
	
}
