/*
 * Loads and shows one notice's detail, and handles discussing, reporting, sharing, deleting and
 * liking it. initData shows a loader and starts pullNoticeDetail on a background thread. That
 * method fetches the detail from NoticeService, then on the UI thread swaps in a NoticeDetailFrgmt
 * and hides the loader. The fields notice and detail stay null until that succeeds, so the
 * discuss, report and share handlers check them first. Subscriber methods on an inner listener
 * reload the detail, close the screen or offer deletion. delNotice and startInfoGood call
 * CommService off the UI thread and pass UI changes back through @UiThread methods.
 */
package com.dornetec.nx5syz.view.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.appbase.eventbus.NoticeDetailDelEvent;
import com.dornetec.nx5syz.appbase.eventbus.NoticeDetailEvent;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.ActionBarBtn;
import com.dornetec.nx5syz.comm.widget.LoadingView;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.notice.NoticeService;
import com.dornetec.nx5syz.view.login.LoginAct;
import com.dornetec.nx5syz.view.tipoff.TipOffAct;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.notice.NoticeDetailVo;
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
import com.squareup.otto.Subscribe;

/**
 * Shows one notice with its replies. The notice arrives as JSON in the "noticejson" extra and is
 * parsed off the UI thread. An event listener is registered in onCreate and unregistered in
 * onDestroy.
 */
@EActivity(R.layout.notice_detail_act)
public class NoticeDetailAct extends FragmentActivity {

	@ViewById(R.id.titlebar) TitleBar titlebar;
	@ViewById(R.id.btn_info_good) ActionBarBtn btnGood;
	
	// session-----------------------------------
	private NoticeDetailVo detail;
	private LoadingView loadV;
	private NoticeVo notice;
	/**
	 * Gate for the good button: a tap clears it and only a failed server call sets it again, so
	 * after one success further taps send nothing while this activity lives.
	 */
	private boolean infoGoodEnable = true;  //默认Good事件不限制
	/**
	 * Null until onDataLoaded supplies it; infoGood ignores taps while it is null.
	 */
	private String noticeId;
	private int goodNum;

	/**
	 * JSON form of a NoticeVo, written by start() and parsed in pullNoticeDetail.
	 */
	@Extra("noticejson") String extraNoticeJson;
	/* 加载初始化数据 */
	@AfterInject void initData() {
		// A new LoadingView is made on every call, including the reloads triggered by
		// NoticeDetailEvent and by deleting a reply.
		loadV = new LoadingView(this);
		loadV.show(true);
		pullNoticeDetail();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Baidu statistics page tracking, paired with the call in onPause.
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	/*从服务端拉取通知详情数据*/
	@Background void pullNoticeDetail() {
		Gson gson = new Gson();
		// Gson returns null for a null or empty string, which takes the early exit below.
		notice = gson.fromJson(extraNoticeJson, NoticeVo.class);
		if (notice == null) {
			dismissLoading();
			return;
		}
		// A null result means the detail could not be fetched; only the loader is dismissed and no
		// fragment is added.
		detail = NoticeService.getNoticeDetail(notice.getNoticeId());
		if (detail == null) {
			dismissLoading();
			return;
		}
		// Fragment work must go through the @UiThread method because this runs on a background
		// thread.
		addDetailFrag();
	}
	/* ui线程更新ui，用于数据拉取结束后的ui */
	@UiThread void addDetailFrag() {
		NoticeDetailFrgmt detailFrgmt = NoticeDetailFrgmt.build(detail);
		// commitAllowingStateLoss lets the replace go through even if the activity has saved its
		// state by the time the background load finishes.
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.content_frgmt, detailFrgmt)
			.commitAllowingStateLoss();
		this.dismissLoading();
	}
	/* ui线程去掉dialog，用于数据拉取结束后的ui刷新 */
	@UiThread void dismissLoading() {
		loadV.show(false);
	}

	@AfterViews void initView() {
		initTitleBar();
	}
	/* 我来说两句 */
	@Click(R.id.btn_discussion) void onDiscuss() {
		// notice is null until pullNoticeDetail parses the extra, so a logged-in user's early tap
		// does nothing.
		if (MainApp.isLogin()) {
			if (notice != null) {
				DiscussFormAct.start(this, notice);
			}
		} else {
			ToastUI.toast(this, "请登录后再评论");
			LoginAct.startForResult(this);
		}
	}
	/* 分享 */
	@Click(R.id.btn_share)  void onShare() {
		// detail is set only after a successful fetch; before that the share button does nothing.
		if (detail == null) {
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, "我是业主");
		oks.setTitle(detail.getNoticeTitle());
		oks.setTitleUrl("http://www.notice-share.example/wapcont.jsp?infoid=" + detail.getNoticeId());
		oks.setText(detail.getNoticeContent());
		// 使用第一张照片
		if (detail.getNoticePhoto() != null && detail.getNoticePhoto().size() > 0) {
			oks.setImageUrl(detail.getNoticePhoto().get(0));
		}
		oks.setUrl("http://www.notice-share.example/wapcont.jsp?infoid=" + detail.getNoticeId());
		oks.setComment("");
		oks.show(this.getApplicationContext());
	}
	/* 举报 */
	@Click(R.id.btn_report) void onTipOff() {
		if (MainApp.isLogin()) {
			if (notice != null) {
				TipOffAct.start(this, notice);
			}
		} else {
			ToastUI.toast(this, "请登录后再举报");
			LoginAct.startForResult(this);
		}
	}
	private void initTitleBar() {
		titlebar.setTitle("通知 办事指南");
		titlebar.getTitleView().setTextColor(Color.WHITE);
		// Only the title text of the bar is used; its action button is hidden.
		titlebar.getActionBtn().setVisibility(View.GONE);
	}
	/* 启动 */
	public static void start(Activity act, NoticeVo notice) {
		// The notice travels as Gson JSON in the extra and is rebuilt in the new activity.
		NoticeDetailAct_.intent(act)
			.extraNoticeJson(new Gson().toJson(notice))
			.start();
	}
	// event----------------------------------
	/* 内部类，EventBus事件监听器容器 */
	public class EventListener {
		@Subscribe public void onNoticeDetailChange(NoticeDetailEvent event) {
			// Runs the full reload, showing the loader and replacing the fragment.
			initData();
		}
		@Subscribe public void onTipoffOK(EventTipoff event) {
			NoticeDetailAct.this.finish();
		}
		@Subscribe public void onNoticeDetailDel(NoticeDetailDelEvent event) {
			// Deletion is offered only to a logged-in user; the dialog's confirm button runs
			// delNotice.
			if (MainApp.isLogin()) {
				showDeleteConfirm();
			}
		}
	}
	/* 事件监听器 */
	private EventListener eventLis;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventLis = new EventListener();
		// Paired with the unregister in onDestroy().
		EventBusProvider.register(eventLis);
	}
	@Override protected void onDestroy() {
		super.onDestroy();
		EventBusProvider.unregister(eventLis);
	}
	/**
	 * Marker event with no fields; only its type routes it to onTipoffOK.
	 */
	public static class EventTipoff {}
	// for del
	private void showDeleteConfirm() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("删除信息");
        adb.setMessage("真的要删除当前信息吗？");
        adb.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				NoticeDetailAct.this.delNotice();
			}
		});
        adb.setNegativeButton("取消", null);
        adb.create().show();
    }
    @Background void delNotice() {
		// Sends the owner account and id taken from detail; iResult 0 means the server deleted the
		// notice.
		BaseVo vo = CommService.delNotice(detail.getUserAccount(), detail.getNoticeId());
		if (vo != null && vo.iResult == 0) {
			ToastUI.toast(this, "删除成功！");
			closeNoticeDetail();
		} else if (vo != null) {
			ToastUI.toast(this, vo.getMsg());
			closeNoticeDetail();
		} else {
			ToastUI.toast(this, "删除失败，请联系客服。");
		}

    }
	/**
	 * Routed through the UI thread because delNotice calls it from a background thread.
	 */
	@UiThread public void closeNoticeDetail() {
		this.finish();
	}

	/* 点赞 */
	@Click(R.id.btn_info_good)
	void infoGood(){
		// Closed on the tap, so a second quick tap sends nothing; noticeId comes with onDataLoaded.
		if(infoGoodEnable && noticeId != null){
			infoGoodEnable = false;
			startInfoGood();
		}
	}

	@Background
	void startInfoGood(){
		// Uses noticeId from onDataLoaded. A result of 0 means success. The count is bumped
		// locally, not re-read from the server.
		int result = CommService.infoGood(noticeId);
		if(result == 0){
			goodNum = goodNum+1;
			updateGoodNum(goodNum);
		}else{
			// Reopening the gate on failure lets the user tap again.
			ToastUI.toast(this, "点赞失败");
			infoGoodEnable = true;
		}

	}

	@UiThread
	void updateGoodNum(int goodNum){
		// Appending an empty string turns the int into text, so setText takes the CharSequence
		// overload instead of a resource id.
		btnGood.setText(goodNum+"");
		btnGood.setTextColor(Color.rgb(255,114,1));
	}

	/**
	 * Supplies the starting count and the id the good button needs; updateGoodNum posts to the UI
	 * thread, so callers need not be on it.
	 */
	public void onDataLoaded(int goodNum, String noticeId){
		this.goodNum = goodNum;
		this.noticeId = noticeId;
		updateGoodNum(goodNum);
	}
}
