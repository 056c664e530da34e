/*
 * Report screen. start turns a notice into JSON and passes it as an intent extra, and initData
 * parses it back after injection. initView runs later, once the views are bound, and puts a
 * TipOffFrgmt built from the parsed notice into the content frame.
 */
package com.dornetec.nx5syz.view.tipoff;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class TipOffAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	@Extra("noticejson")
	String extraNoticeJson;

	private NoticeVo notice;

	@AfterInject
	void initData() {
		// AfterInject runs before AfterViews, so notice is already set when initView builds the
		// fragment.
		notice = new Gson().fromJson(extraNoticeJson, NoticeVo.class);
	}
	@AfterViews
	void initView() {
		initTitleBar();
		TipOffFrgmt f = TipOffFrgmt.build(notice);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}

	private void initTitleBar() {
		titlebar.setTitle("举 报");
		// INVISIBLE hides the button but keeps its space in the bar.
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
		titlebar.setBackgroundResource(R.color.titlebarRed);
	}

	public static void start(Activity from, NoticeVo vo) {
		TipOffAct_.intent(from).extraNoticeJson(new Gson().toJson(vo)).start();
	}
}
