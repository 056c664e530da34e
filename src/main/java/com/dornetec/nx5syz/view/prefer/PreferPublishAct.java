/*
 * Activity that hosts a PublishPreferFrgmt in the content_frgmt container, under a red title bar
 * whose action button submits the form. onCreate either restores the fragment saved under a fixed
 * key or builds a new one, and onSaveInstanceState stores the current fragment under that same
 * key. The submit action forwards to the fragment's onSubmit, so mContent must already be set by
 * onCreate before any click.
 */
package com.dornetec.nx5syz.view.prefer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class PreferPublishAct extends FragmentActivity {
	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	private PublishPreferFrgmt mContent;

	@AfterViews
	void initView() {
		initTitleBar();
	}

	private void initTitleBar() {
		titlebar.setTitle("发布优惠 外送 服务");
		titlebar.setBackgroundColor(Color.rgb(215, 28, 59));
		titlebar.setActionText("提交");
	}

	@Click(R.id.title_action_btn)
	void submit() {
		mContent.onSubmit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mContent.titleET.getText().toString();
		super.onSaveInstanceState(outState);
		// This key must match the one read in onCreate, or a restored activity would build a
		// fresh, empty fragment instead.
		final String FRGI = "NoticePublishAct_mContent";
		getSupportFragmentManager().putFragment(outState, FRGI, mContent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a restart the bundle holds the fragment stored by onSaveInstanceState. On a first
		// launch the bundle is null and mContent stays null, so the else branch creates the
		// fragment.
		if (savedInstanceState != null) {
			final String FRGI = "NoticePublishAct_mContent";
			mContent = (PublishPreferFrgmt) getSupportFragmentManager()
					.getFragment(savedInstanceState, FRGI);
		}

		if (mContent != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frgmt, mContent).commit();
			AccountVo.init(getApplicationContext(), MainApp.getLogin());
		} else {
			PublishPreferFrgmt content = PublishPreferFrgmt_.builder().build();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frgmt, content).commit();
			mContent = content;
		}
	}
}
