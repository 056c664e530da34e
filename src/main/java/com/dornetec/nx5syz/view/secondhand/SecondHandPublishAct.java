/*
 * Screen for publishing a second-hand post: a title bar titled "发布二手" with a submit action,
 * hosting PublishSecondHandFrgmt in content_frgmt. The submit button hands off to the fragment's
 * onSubmit. onSaveInstanceState stores the fragment through the fragment manager. onCreate either
 * restores and re-attaches it or creates a new one. Both paths leave mContent non-null, which
 * submit and onSaveInstanceState depend on.
 */
package com.dornetec.nx5syz.view.secondhand;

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

/**
 * 发布信息
 */
@EActivity(R.layout.activity_title_frame)
public class SecondHandPublishAct extends FragmentActivity
{
	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	@AfterViews
	void initView()
	{
		initTitleBar();

	}

	private void initTitleBar()
	{
		titlebar.setTitle("发布二手");
		// RGB 220, 107, 37 gives the title bar an orange background.
		titlebar.setBackgroundColor(Color.rgb(220, 107, 37));
		
		titlebar.setActionText("提交");

	}

	@Click(R.id.title_action_btn)
	void submit()
	{
		mContent.onSubmit();
	}

	private PublishSecondHandFrgmt mContent;
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		mContent.titleET.getText().toString();
		super.onSaveInstanceState(outState);
		// Saved under a fixed key that onCreate reads back, so the key text must match in both
		// places.
		getSupportFragmentManager().putFragment(outState, "NoticePublishAct_mContent", mContent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// On a fresh start there is no saved state, and the else branch below builds a new
		// fragment.
		if (savedInstanceState != null)
		{
			mContent = (PublishSecondHandFrgmt)getSupportFragmentManager().getFragment(
					savedInstanceState, "NoticePublishAct_mContent");
		}
		if (mContent != null)
		{
			// restore the fragment's instance
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, mContent)
					.commit();
			// On restore, AccountVo is set up again from the current login before the fragment is
			// used.
			AccountVo.init(getApplicationContext(), MainApp.getLogin());
		}
		else
		{
			// Also reached when the saved state held no fragment, so mContent is never left null.
			PublishSecondHandFrgmt f = PublishSecondHandFrgmt_.builder().build();
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
			mContent = f;
		}
	}
}
