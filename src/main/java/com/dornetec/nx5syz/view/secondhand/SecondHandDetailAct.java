/*
 * Detail screen for one second-hand notice, received as JSON in the intent. Loading runs in steps:
 * pullNoticeDetail parses the JSON and fetches the full detail on a background thread, then
 * addDetailFrag places a SecondHandDetailFrgmt on the UI thread, and every path ends by hiding the
 * loading view. The discuss, share, report, delete and like actions work on the loaded notice or
 * detail. They do nothing or ask for a login when that data or a login is missing. An event-bus
 * listener reloads the screen, closes it or offers deletion in response to events posted
 * elsewhere.
 */
package com.dornetec.nx5syz.view.secondhand;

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

@EActivity(R.layout.second_hand_detail_act)
public class SecondHandDetailAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	@Extra("noticejson")
	String extraNoticeJson;
	private NoticeDetailVo detail;
	private NoticeVo notice;
	private LoadingView loadV;
	@ViewById(R.id.btn_info_good)
	ActionBarBtn btnGood;
	private EventListener eventLis;
	private boolean infoGoodEnable = true;
	/**
	 * The like count and notice id stay unset until onDataLoaded supplies them, and until then the
	 * like button does nothing.
	 */
	private int goodNum;
	private String noticeId;

	@AfterInject
	void initData() {
		loadV = new LoadingView(this);
		// Shown before the background load starts; each exit of pullNoticeDetail hides it again.
		loadV.show(true);
		pullNoticeDetail();
	}

	@Background
	void pullNoticeDetail() {
		Gson g = new Gson();
		notice = g.fromJson(extraNoticeJson, NoticeVo.class);
		// A null parse result ends the load with only the loading view hidden, leaving the screen
		// empty.
		if (notice == null) {
			dismissLoading();
			return;
		}
		detail = NoticeService.getNoticeDetail(notice.getNoticeId());
		if (detail == null) {
			dismissLoading();
			return;
		}
		addDetailFrag();
	}

	@UiThread
	void addDetailFrag() {
		SecondHandDetailFrgmt f = SecondHandDetailFrgmt.build(detail);
		// commitAllowingStateLoss lets the fragment be added even if the load finishes after the
		// activity has saved its state, where commit would throw.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commitAllowingStateLoss();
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

	@Click(R.id.btn_info_discuss)
	void onDiscuss() {
		if (MainApp.isLogin()) {
			// notice stays null until the background parse finishes, so an early tap does nothing.
			if (notice != null) {
				DiscussFormAct.start(this, notice);
			}
		} else {
			ToastUI.toast(this, "请登录后再评论");
			// no login goto login
			LoginAct.startForResult(this);
		}
	}

	@Click(R.id.btn_info_share)
	void onShare() {
		// 详情尚未加载
		if (detail == null) {
			return;
		}

		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, "我是业主");
		// 标题
		oks.setTitle(detail.getNoticeTitle());
		// 分享文本
		oks.setText(detail.getNoticeContent());
		// 分享链接
		oks.setUrl("http://www.share-site.example/wapcont.jsp?infoid=" + detail.getNoticeId());
		// Only the first photo is shared, and only when the list is non-empty.
		if (detail.getNoticePhoto() != null && detail.getNoticePhoto().size() > 0) {
			oks.setImageUrl(detail.getNoticePhoto().get(0));
		}
		oks.setComment("");
		// 启动分享GUI
		oks.show(getApplicationContext());
	}

	@Click(R.id.btn_info_report)
	void onTipOff() {
		if (MainApp.isLogin()) {
			if (notice != null) {
				TipOffAct.start(this, notice);
			}
		} else {
			ToastUI.toast(this, "请登录后再举报");
			// no login goto login
			LoginAct.startForResult(this);
		}

	}

	private void initTitleBar() {
		titlebar.setTitle("二手");
		titlebar.getTitleView().setTextColor(Color.WHITE);
		titlebar.getActionBtn().setVisibility(View.GONE);
	}

	public static void start(Activity act, NoticeVo notice) {
		// Serialises the notice to JSON with Gson; pullNoticeDetail parses it back into the same
		// class.
		SecondHandDetailAct_.intent(act).extraNoticeJson(new Gson().toJson(notice)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with the unregister in onDestroy().
		eventLis = new EventListener();
		EventBusProvider.register(eventLis);
	}

	public class EventListener {

		@Subscribe
		public void onNoticeDetailChange(NoticeDetailEvent e) {
			// Runs the whole load again with a new loading view and replaces the detail fragment.
			initData();
		}

		@Subscribe
		public void onTipoffOK(NoticeDetailAct.EventTipoff e) {
			finish();
		}

		@Subscribe
		public void onNoticeDetailDel(NoticeDetailDelEvent e) {
			// The confirm dialog is offered only to a logged-in user; otherwise the event is
			// ignored.
			if (MainApp.isLogin())
				showDeleteConfirm();

		}
	}

	public static class EventTipoff {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusProvider.unregister(eventLis);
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
		adb.setNegativeButton("取消", null);
		adb.create().show();
	}

	@Background
	void delNotice() {
		BaseVo vo = CommService.delNotice(detail.getUserAccount(), detail.getNoticeId());
		// An iResult of 0 means deleted. Any other non-null reply shows the server message and
		// still closes the screen, while a null reply keeps the screen open.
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

	@Click(R.id.btn_info_good)
	void infoGood() {
		// infoGoodEnable is cleared on the tap and stays false after a successful like, which
		// allows one like per screen visit. It is re-enabled only on failure.
		if (infoGoodEnable && noticeId != null) {
			infoGoodEnable = false;
			startInfoGood();
		}
	}

	@Background
	void startInfoGood() {
		int resultCode = CommService.infoGood(noticeId);
		// A result of 0 is success; the pre-increment stores and shows the new count, so 7 becomes
		// 8.
		if (resultCode == 0) {
			updateGoodNum(++goodNum);
		} else {
			ToastUI.toast(this, "点赞失败");
			infoGoodEnable = true;
		}
	}

	/**
	 * Stores the count and id that infoGood and startInfoGood use, and shows the count at once.
	 */
	public void onDataLoaded(int goodNum, String noticeId) {
		this.goodNum = goodNum;
		this.noticeId = noticeId;
		updateGoodNum(goodNum);
	}

	@UiThread
	void updateGoodNum(int goodNum) {
		btnGood.setText(goodNum+"");
		btnGood.setTextColor(Color.rgb(0xFF, 0x72, 0x01));
	}

}
