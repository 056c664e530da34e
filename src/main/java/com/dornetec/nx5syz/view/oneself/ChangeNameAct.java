/*
 * Hosts the nickname-editing screen: once the title-frame layout is bound, it sets the shared
 * title bar's text, hides its action button, and puts a newly built ChangeNameFrgmt into the
 * content container, which handles editing and submitting.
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
public class ChangeNameAct  extends FragmentActivity{

	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	
	@AfterViews
	void initView(){
		// The title bar is set up before the fragment is attached, so it is ready when the
		// fragment's views appear.
		initTitleBar();
		ChangeNameFrgmt f = ChangeNameFrgmt_.builder().build();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}
	
	private void initTitleBar() {
		titlebar.setTitle("更改昵称");
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}
}
