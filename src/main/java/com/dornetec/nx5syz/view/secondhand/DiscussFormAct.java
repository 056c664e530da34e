/*
 * Lets a user post a comment on a notice that arrives as JSON. Submit shows a loading view and
 * runs doReply on a background thread, which sends the text and passes the result to afterReply on
 * the UI thread. On success it posts a NoticeDetailEvent, shows a toast and closes the form. On
 * failure it shows a toast and keeps the form open.
 */
package com.dornetec.nx5syz.view.secondhand;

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
public class DiscussFormAct extends FragmentActivity{

	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	@ViewById
	EditText contentET;
	@Extra("noticedetailjson")
	String extraNotice;
	private LoadingView loadingV;
	private NoticeVo notice;
	
	@AfterInject
	void initData(){
		// start writes this extra with Gson, so it is read back with Gson as the same type.
		notice = new Gson().fromJson(extraNotice, NoticeVo.class);
		loadingV = new LoadingView(this);
	}
	
	@AfterViews
	void initView(){
		initTitleBar();
	}
	
	@Click(R.id.submit_btn)
	void onSubmit(){
		loadingV.show(true);
		doReply();
	}
	@Background
	void doReply(){
		if(notice!=null){
			// The comment text is sent as typed, empty or not, with the current login's account
			// and null as the last argument.
			BaseVo result = NoticeService.sendNoticeComm(MainApp.getLogin().getUserAccount(), notice.getNoticeId(), contentET.getText().toString(), null);
			afterReply(result);
		}
	}
	@UiThread
	void afterReply(BaseVo result){
		loadingV.show(false);
		// Posting the event lets any screen listening for NoticeDetailEvent react to the new reply
		// before this form closes.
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
	
	public static void start(Activity act, NoticeVo notice){
		DiscussFormAct_.intent(act).extraNotice(new Gson().toJson(notice)).start();
	}
}
