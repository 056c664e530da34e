/*
 * Shows one notice passed in as JSON: initData opens a loading view and pullNoticeDetail, on a
 * background thread, parses the extra, fetches the full detail from NoticeService and, back on the
 * UI thread, swaps a ShuobaDetailFrgmt into content_frgmt; a failure just hides the loader. The
 * notice and detail fields filled there back the discuss, share, tip-off and delete actions.
 * Event-bus messages reload the detail, close the screen after a tip-off, or ask to confirm a
 * deletion, and a like button can add a like once per screen.
 */
package com.dornetec.nx5syz.view.shuoba;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dornetec.nx5syz.view.notice.NoticeDetailAct;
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

@EActivity(R.layout.shuoba_detail_act)
public class ShuobaDetailAct extends FragmentActivity {
	/**
	 * Filled by start(), which serializes the NoticeVo with Gson; pullNoticeDetail turns it back
	 * into an object.
	 */
	@Extra("noticejson")
	String extraNoticeJson;
	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	private NoticeVo notice;
	private NoticeDetailVo detail;
	private LoadingView loadV;
	private EventListener eventLis;

	@ViewById(R.id.btn_info_good)
	ActionBarBtn btnGood;
	private boolean infoGoodEnable = true;
	private int goodNum;
	private String noticeId;

	/**
	 * Also called from EventListener and from ShuobaDetailFrgmt after a comment is deleted, so
	 * each reload makes a new LoadingView and refetches everything.
	 */
	@AfterInject
	void initData() {
		loadV = new LoadingView(this);
		loadV.show(true);
		pullNoticeDetail();
	}

	@Background
	void pullNoticeDetail() {
		Gson g = new Gson();
		notice = g.fromJson(extraNoticeJson, NoticeVo.class);
		// Gson returns null for a null extra; the loader is then hidden and the screen stays
		// empty.
		if (notice == null) {
			dismissLoading();
			return;
		}
		// Fetched off the UI thread by @Background; a null result also just hides the loader.
		detail = NoticeService.getNoticeDetail(notice.getNoticeId());
		if (detail == null) {
			dismissLoading();
			return;
		}
		addDetailFrag();
	}

	@UiThread
	void addDetailFrag() {
		ShuobaDetailFrgmt f = ShuobaDetailFrgmt.build(detail);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frgmt, f).commitAllowingStateLoss();
		dismissLoading();
	}

	@UiThread
	void dismissLoading() {
		loadV.show(false);
	}

	@AfterViews
	void initView() {
		initTitleBar();
	}

	@Click(R.id.btn_notice_detail_discuss)
	void onDiscuss() {
		if (MainApp.isLogin()) {
			// notice stays null until pullNoticeDetail has parsed the extra, so taps made before
			// that do nothing.
			if (notice != null)
				DiscussFormAct.start(this, notice);
		} else {
			ToastUI.toast(this, "请登录后再评论");
			LoginAct.startForResult(this);
		}
	}

	@Click(R.id.btn_notice_detail_share)
	void onShare() {
		// Sharing needs the fetched detail for its title, text and link.
		if (detail == null) {
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, "我是业主");
		oks.setTitle(detail.getNoticeTitle());
		oks.setText(detail.getNoticeContent());
		oks.setUrl("http://www.share.example/wapcont.jsp?infoid="
				+ detail.getNoticeId());
		// Only the first photo, and only when the list is non-empty, becomes the share image.
		if (detail.getNoticePhoto() != null
				&& detail.getNoticePhoto().size() > 0)
			oks.setImageUrl(detail.getNoticePhoto().get(0));
		oks.setComment("");
		oks.show(getApplicationContext());
	}

	@Click(R.id.btn_notice_detail_tipoff)
	void onTipOff() {
		if (MainApp.isLogin()) {
			if (notice != null)
				TipOffAct.start(this, notice);
		} else {
			ToastUI.toast(this, "请登录后再举报");
			LoginAct.startForResult(this);
		}
	}

	private void initTitleBar() {
		titlebar.setTitle("说吧");
		titlebar.getTitleView().setTextColor(Color.WHITE);
		titlebar.getActionBtn().setVisibility(View.GONE);
	}

	public static void start(Activity act, NoticeVo notice) {
		ShuobaDetailAct_.intent(act).extraNoticeJson(new Gson().toJson(notice))
				.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscriptions sit on a separate listener object, registered here and unregistered in
		// onDestroy, so the two calls must stay paired.
		eventLis = new EventListener();
		EventBusProvider.register(eventLis);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusProvider.unregister(eventLis);
	}

	/* >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> */
	/* event */
	/* <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< */

	public class EventListener {
		/**
		 * A non-static inner class, so its handlers can reach initData, finish and
		 * showDeleteConfirm of the activity while the activity itself is not registered on the
		 * bus.
		 */
		@Subscribe
		public void onNoticeDetailChange(NoticeDetailEvent e) {
			initData();
		}

		@Subscribe
		public void onTipoffOK(NoticeDetailAct.EventTipoff e) {
			finish();
		}

		@Subscribe
		public void onNoticeDetailDel(NoticeDetailDelEvent e) {
			// The confirmation is offered only to a logged-in user; the server call then sends the
			// notice's own account.
			if (!MainApp.isLogin()) {
				return;
			}
			showDeleteConfirm();

		}
	}

	private void showDeleteConfirm() {

		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("删除信息");
		adb.setMessage("真的要删除当前信息吗？");
		adb.setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				delNotice();
			}

		});
		// A null listener on the negative button just closes the dialog.
		adb.setNegativeButton("取消", null);
		adb.create().show();

	}

	@Background
	void delNotice() {
		BaseVo vo = CommService.delNotice(detail.getUserAccount(),
				detail.getNoticeId());
		// iResult 0 means success. Any other reply still closes the screen after showing the
		// server's message; only a null reply keeps the screen open.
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

	@UiThread
	public void closeNoticeDetail() {
		finish();
	}

	// 举报事件
	public static class EventTipoff {
	}

	/* >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> */
	/* end event */
	/* <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< */

	@Click(R.id.btn_info_good)
	void infoGood() {
		// The gate is cleared here, on the tap, and restored only on failure, so a like can
		// succeed at most once per screen instance. There is nothing to like before onDataLoaded.
		if (!infoGoodEnable || noticeId == null)
			return;
		infoGoodEnable = false;
		startInfoGood();
	}

	@Background
	void startInfoGood() {
		int res = CommService.infoGood(noticeId);
		// Success increments the count before showing it, e.g. 5 becomes 6; failure reopens the
		// gate so the user can tap again.
		if (res == 0)
			updateGoodNum(++goodNum);
		else {
			ToastUI.toast(this, "点赞失败");
			infoGoodEnable = true;
		}
	}

	/**
	 * Stores the values startInfoGood works from and shows the starting count.
	 */
	public void onDataLoaded(int goodNum, String noticeId) {
		this.goodNum = goodNum;
		this.noticeId = noticeId;
		updateGoodNum(goodNum);
	}

	@UiThread
	void updateGoodNum(int goodNum) {
		// The int is converted to text and drawn in orange, rgb(255, 114, 1), on every update.
		btnGood.setText("" + goodNum);
		btnGood.setTextColor(Color.rgb(255, 114, 1));
	}
}
