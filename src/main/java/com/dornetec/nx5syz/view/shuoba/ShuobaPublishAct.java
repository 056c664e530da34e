/*
 * Hosts the publish fragment under a purple title bar, and the bar's action button submits it.
 * onCreate either takes back the fragment saved under a fixed key or builds a new one.
 * onSaveInstanceState stores that fragment under the same key, so the two key strings must match.
 */
package com.dornetec.nx5syz.view.shuoba;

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
public class ShuobaPublishAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	/**
	 * Set on every path through onCreate. submit calls into it, so it is in place before any click
	 * can arrive.
	 */
	private PublishShuobaFrgmt mContent;

	@AfterViews
	void initView() {
		initTitleBar();
	}

	private void initTitleBar() {
		titlebar.setTitle("发布");
		titlebar.setBackgroundColor(Color.rgb(0x96, 0x1E, 0xD5));
		titlebar.setActionText("提交");
	}

	@Click(R.id.title_action_btn)
	void submit() {
		mContent.onSubmit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState,
				"NoticePublishAct_mContent", mContent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If nothing was saved under the key, mContent stays null and the else branch builds a
		// fresh fragment.
		if (savedInstanceState != null)
			mContent = (PublishShuobaFrgmt) getSupportFragmentManager()
					.getFragment(savedInstanceState,
							"NoticePublishAct_mContent");
		if (mContent != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frgmt, mContent).commit();
			AccountVo.init(getApplicationContext(), MainApp.getLogin());
		} else {
			PublishShuobaFrgmt f = PublishShuobaFrgmt_.builder().build();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frgmt, f).commit();
			mContent = f;
		}
	}

}
