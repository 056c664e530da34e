/*
 * Hosts the about page: once AndroidAnnotations has injected the title-frame layout, it titles the
 * bar and places a new AboutUsFrgmt into the content_frgmt container.
 */
package com.dornetec.nx5syz.view.setting;

import android.support.v4.app.FragmentActivity;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class AboutUsAct extends FragmentActivity {
	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	@AfterViews
	void initView() {
		titlebar.setTitle("关于我们");
		// The fragment is built through the AboutUsFrgmt_ builder so that its annotated layout and
		// views get injected.
		AboutUsFrgmt f = AboutUsFrgmt_.builder().build();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}
}
