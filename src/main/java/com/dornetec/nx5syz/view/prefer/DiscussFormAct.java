/*
 * Activity for posting a comment on a notice. The notice arrives as JSON in the noticedetailjson
 * extra and is parsed after injection. Submit shows a loading view, sends the comment on a
 * background thread and hands the result back to the UI thread. On success it posts
 * NoticeDetailEvent, shows a toast and closes; on failure it shows a toast and stays open with the
 * text kept.
 */
package com.dornetec.nx5syz.view.prefer;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.appbase.eventbus.NoticeDetailEvent;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.LoadingView;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.service.notice.NoticeService;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.notice_discuss_form_act)
public class DiscussFormAct extends FragmentActivity {

	private NoticeVo notice;
	@ViewById
	EditText contentET;
	@Extra("noticedetailjson")
	String extraNotice;

	@AfterInject
	void initData() {
		notice = new Gson().fromJson(extraNotice, NoticeVo.class);
		// Created here, before the views bind, so it already exists when submit is clicked.
		loadingV = new LoadingView(this);
	}

	@AfterViews
	void initView() {
		initTitleBar();
	}

	private LoadingView loadingV;

	@Click(R.id.submit_btn)
	void onSubmit() {
		// The loading view is shown before the background call starts; afterReply hides it again.
		loadingV.show(true);
		doReply();
	}

	@Background
	void doReply() {
		if (notice != null) {
			// Needs a logged-in user, since the account comes from MainApp.getLogin().
			BaseVo result = NoticeService.sendNoticeComm(MainApp.getLogin().getUserAccount(), notice.getNoticeId(),
					contentET.getText().toString(), null);
			afterReply(result);
		}
	}

	@UiThread
	void afterReply(BaseVo result) {
		loadingV.show(false);
		if (BaseVo.isRequestOK(result)) {
			EventBusProvider.post(new NoticeDetailEvent());
			ToastUI.toast(this, "回复成功");
			finish();
		} else {
			ToastUI.toast(this, "回复失败");
		}
	}

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	private void initTitleBar() {
		titlebar.setTitle("评 论");
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}

	/**
	 * The notice travels as JSON so that it fits in the intent as a plain string extra.
	 */
	public static void start(Activity act, NoticeVo notice) {
		DiscussFormAct_.intent(act).extraNotice(new Gson().toJson(notice)).start();
	}

}
