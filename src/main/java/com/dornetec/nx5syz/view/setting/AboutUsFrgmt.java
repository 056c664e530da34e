/*
 * Shows the app's own version name, read from the package manager, in versionTV once the layout
 * has been injected.
 */
package com.dornetec.nx5syz.view.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.about_us_frgmt)
public class AboutUsFrgmt extends Fragment {
	@ViewById TextView versionTV;
	
	@AfterViews
	void  initView() {
		try {
			// Flag 0 asks for no extra package data, since only versionName is needed; if the
			// lookup fails, setText is skipped and the label keeps its layout text.
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			versionTV.setText("当前版本：v" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			
		}
	}
}
