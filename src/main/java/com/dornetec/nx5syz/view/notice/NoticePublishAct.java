/*
 * Shows the notice-publishing form fragment under a title bar whose action button submits it.
 * onCreate either takes back the PublishNoticeFrgmt stored in the saved bundle or builds a new
 * one, and places it in content_frgmt. onSaveInstanceState writes the same reference back under
 * the same key, so mContent points at the fragment on screen when the title-bar click forwards to
 * it. Page resume and pause are reported to StatService.
 */
package com.dornetec.nx5syz.view.notice;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class NoticePublishAct extends FragmentActivity {
	private PublishNoticeFrgmt mContent;

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	@AfterViews
	void initView() {
		initTitleBar();
	}

	private void initTitleBar() {
		titlebar.setTitle("发布通知");
		titlebar.setBackgroundResource(R.color.titlebarBlue);
		titlebar.setActionText("提交");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Depends on onCreate having set mContent; submission and validation happen inside the
	 * fragment.
	 */
	@Click(R.id.title_action_btn)
	void submit() {
		mContent.onSubmit();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate, or a recreated activity would build a
		// second, empty form.
		getSupportFragmentManager().putFragment(outState, "NoticePublishAct_mContent", mContent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mContent = (PublishNoticeFrgmt) getSupportFragmentManager().getFragment(savedInstanceState, "NoticePublishAct_mContent");
		}
		
		// The restored branch also re-runs AccountVo.init with the current login; a fresh fragment
		// skips this.
		if (mContent != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, mContent).commit();
			AccountVo.init(getApplicationContext(), MainApp.getLogin());
		} else {
			PublishNoticeFrgmt frgmt = PublishNoticeFrgmt_.builder().build();
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, frgmt).commit();
			mContent = frgmt;
		}
	}
}
