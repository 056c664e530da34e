/*
 * Screen for writing a comment on one notice and sending it. The notice arrives as a JSON extra,
 * which initData parses back into a NoticeVo, and a LoadingView is created before the views exist.
 * Submit shows the loading view, sends the comment on a background thread with the logged-in
 * account, then returns to the UI thread to hide the loading view and report the result. On
 * success it posts NoticeDetailEvent and closes itself; on failure it stays open so the user can
 * retry.
 */
package com.dornetec.nx5syz.view.notice;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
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

	@ViewById(R.id.titlebar) TitleBar titlebar;
	@ViewById EditText contentET;
	/**
	 * Filled from the "noticedetailjson" extra that start writes, so both sides must use the same
	 * key.
	 */
	@Extra("noticedetailjson") String extraNotice;
	private NoticeVo notice;
	private LoadingView loadingV;
	
	@AfterInject void initData(){
		// Runs after extras are injected but before views exist; doReply later skips sending when
		// this is null.
		notice = new Gson().fromJson(extraNotice, NoticeVo.class);
		loadingV = new LoadingView(this);
	}
	
	@AfterViews void initView(){
		initTitleBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * The loading view is shown before the background call starts, and afterReply hides it when
	 * the call returns.
	 */
	@Click(R.id.submit_btn) void onSubmit(){
		loadingV.show(true);
		doReply();
	}
	
	/**
	 * Runs off the UI thread, so the network call in NoticeService does not block the screen.
	 */
	@Background void doReply(){
		if(notice != null){
			BaseVo result = NoticeService.sendNoticeComm(
					MainApp.getLogin().getUserAccount(), 
					notice.getNoticeId(), 
					contentET.getText().toString(), 
					null);
			// An @UiThread method, so this call is dispatched back to the main thread before it
			// touches views or toasts.
			afterReply(result);
		}
	}
	
	@UiThread void afterReply(BaseVo result){
		loadingV.show(false);
		// BaseVo.isRequestOK decides success; anything else, including a failed call, shows the
		// failure toast.
		if(BaseVo.isRequestOK(result)){
			EventBusProvider.post(new NoticeDetailEvent());
			ToastUI.toast(this, "回复成功");
			finish();
		}else{
			ToastUI.toast(this, "回复失败");
		}
	}

	private void initTitleBar() {
		titlebar.setTitle("评 论");
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Serializes the whole notice to JSON, which initData parses back into a NoticeVo on the new
	 * screen.
	 */
	public static void start(Activity act, NoticeVo notice){
		DiscussFormAct_.intent(act)
			.extraNotice(new Gson().toJson(notice))
			.start();
	}
}
