/*
 * Fragment that loads its url argument into the WebView once the views are bound.
 */
package com.dornetec.nx5syz.view.web;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 在WebView中显示参数url所指的网页
 */
@EFragment(R.layout.web_frgmt)
public class WebFragment extends Fragment {

	@FragmentArg
	String url;

	@ViewById
	WebView webView;

	@AfterViews
	void initViews() {
		// A plain WebViewClient keeps followed links in this WebView instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

}
