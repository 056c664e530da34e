/*
 * A title-bar screen that places a newly built PublishNoticeFrgmt in content_frgmt each time its
 * views are bound, with no saved-state handling.
 */
package com.dornetec.nx5syz.view.notice;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class NoticePublishAct_bak extends FragmentActivity {
	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	@AfterViews
	void initView() {
		initTitleBar();
		
		PublishNoticeFrgmt f = PublishNoticeFrgmt_.builder().build();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}

	private void initTitleBar() {
		titlebar.setTitle("发布通知");
		titlebar.setBackgroundResource(R.color.titlebarBlue);
		// The action button is hidden, so the only way to submit is the fragment's own submit
		// button.
		titlebar.getActionBtn().setVisibility(View.GONE);
	}
}
