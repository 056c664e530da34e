/*
 * Comment form for a notice. start serializes a NoticeVo to JSON and passes it as an extra, and
 * initData parses it back before the views exist. Submitting shows a loading view and sends the
 * comment on a background thread. afterReply then runs on the UI thread: it hides the loading
 * view, and on success posts a NoticeDetailEvent, shows a toast and closes the form. On failure it
 * only shows a toast, so the user can try again.
 */
package com.dornetec.nx5syz.view.shuoba;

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
	@ViewById
	EditText contentET;
	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	@Extra("noticedetailjson")
	String extraNotice;
	private LoadingView loadingV;
	private NoticeVo notice;

	@AfterInject
	void initData() {
		// Gson returns null for a null JSON string, in which case doReply skips the request.
		notice = new Gson().fromJson(extraNotice, NoticeVo.class);
		loadingV = new LoadingView(this);
	}

	@AfterViews
	void initView() {
		initTitleBar();
	}

	@Click(R.id.submit_btn)
	void onSubmit() {
		loadingV.show(true);
		doReply();
	}

	/**
	 * Runs off the UI thread because NoticeService.sendNoticeComm makes a blocking network call.
	 * The sender is the logged-in account from MainApp.
	 */
	@Background
	void doReply() {
		if (null != notice) {
			String loginName = MainApp.getLogin().getUserAccount();
			String noticeId = notice.getNoticeId();
			String content = contentET.getText().toString();
			// The comment text is sent as typed, with null as the fourth argument.
			BaseVo result = NoticeService.sendNoticeComm(loginName, noticeId,
					content, null);
			afterReply(result);
		}
	}

	@UiThread
	void afterReply(BaseVo result) {
		loadingV.show(false);
		// BaseVo.isRequestOK alone decides the outcome, so a null result counts as a failure only
		// if that method treats it so.
		if (BaseVo.isRequestOK(result)) {
			EventBusProvider.post(new NoticeDetailEvent());
			ToastUI.toast(this, "回复成功");
			finish();
		} else {
			ToastUI.toast(this, "回复失败");
		}
	}

	private void initTitleBar() {
		titlebar.setTitle("评 论");
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Opens the form for a notice; the whole NoticeVo travels as JSON under the extra key
	 * "noticedetailjson".
	 */
	public static void start(Activity act, NoticeVo data) {
		DiscussFormAct_.intent(act).extraNotice(new Gson().toJson(data))
				.start();
	}

}
