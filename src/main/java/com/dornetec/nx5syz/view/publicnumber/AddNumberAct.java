/*
 * Shows the number-adding form. Once views are bound it sets up a green title bar with a submit
 * action and puts an AddNumberFrgmt into the content frame. The title bar's action button forwards
 * to the fragment, which holds all the form logic.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.support.v4.app.FragmentActivity;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class AddNumberAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	AddNumberFrgmt f;

	@AfterViews
	void initView() {
		initTitleBar();
		f = AddNumberFrgmt_.builder().build();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frgmt, f).commit();
	}

	private void initTitleBar() {
		titlebar.setTitle("信息添加");
		titlebar.setBackgroundResource(R.color.titlebarGreen);
		titlebar.setActionText("提交");
	}

	@Click(R.id.title_action_btn)
	void submit() {
		// f is assigned in initView, which runs before any title bar click can arrive.
		f.onSubmit();
	}
}
