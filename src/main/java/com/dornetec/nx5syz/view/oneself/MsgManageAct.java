/*
 * Screen for message management: once views are bound it sets the title bar and places a
 * MsgManagerFrgmt in the content frame.
 */
package com.dornetec.nx5syz.view.oneself;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class MsgManageAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	@AfterViews
	void initView(){
		initTitleBar();
		MsgManagerFrgmt f = MsgManagerFrgmt_.builder().build();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}
	
	private void initTitleBar() {
		titlebar.setTitle("信息管理");
		// INVISIBLE hides the action button but keeps its layout space, so the title stays where
		// it would be with the button shown.
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}
	
}
