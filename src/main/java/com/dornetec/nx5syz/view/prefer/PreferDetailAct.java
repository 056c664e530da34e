/*
 * Shows one offer notice in full and lets the user comment, share, report, like or delete it. The
 * caller passes the notice as JSON; initData parses it on a background thread, fetches the full
 * detail by id, then hands it to a PreferDetailFrgmt on the UI thread. Most actions read the
 * notice and detail fields, which stay null until that load finishes. An EventListener registered
 * in onCreate reloads, closes or offers deletion when other screens post events, and the like
 * button waits for onDataLoaded to supply the id and count.
 */
package com.dornetec.nx5syz.view.prefer;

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

@EActivity(R.layout.prefer_detail_act)
public class PreferDetailAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	@ViewById(R.id.btn_info_good)
	ActionBarBtn btnGood;

	@Extra("noticejson")
	String extraNoticeJson;

	/**
	 * Parsed from extraNoticeJson on the background thread; null until then or when the JSON does
	 * not parse.
	 */
	private NoticeVo notice;

	/**
	 * Full detail from NoticeService; null until loaded or when the fetch returns nothing.
	 */
	private NoticeDetailVo detail;
	/**
	 * Like target and current count, both set only through onDataLoaded; noticeId stays null until
	 * then, so taps on the like button do nothing.
	 */
	private String noticeId;
	private int goodNum;

	private EventListener eventLis;

	private LoadingView loadV;

	private boolean infoGoodEnable = true;

	/**
	 * Runs at start-up and again on a NoticeDetailEvent or after a reply is deleted, each time
	 * making a new loading view and fetching the detail again.
	 */
	@AfterInject
	void initData() {
		loadV = new LoadingView(this);
		loadV.show(true);
		pullNoticeDetail();
	}

	/**
	 * Every path ends by hiding the loading view: directly on a parse or fetch failure, or through
	 * addDetailFrag on success.
	 */
	@Background
	void pullNoticeDetail() {
		Gson g = new Gson();
		notice = g.fromJson(extraNoticeJson, NoticeVo.class);
		if (notice == null) {
			dismissLoading();
		} else {
			detail = NoticeService.getNoticeDetail(notice.getNoticeId());
			if (detail == null) {
				dismissLoading();
			} else {
				addDetailFrag();
			}
		}
	}

	/**
	 * The fetch can finish after the activity has saved its state, where a plain commit would
	 * throw; commitAllowingStateLoss lets the replace go ahead anyway.
	 */
	@UiThread
	void addDetailFrag() {
		PreferDetailFrgmt f = PreferDetailFrgmt.build(detail);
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

	/**
	 * Needs a login and a parsed notice; without a login it prompts and opens the login screen for
	 * a result.
	 */
	@Click(R.id.discuss_layout)
	void onDiscuss() {
		if (MainApp.isLogin()) {
			if (notice != null) {
				DiscussFormAct.start(this, notice);
			}
		} else {
			ToastUI.toast(this, "请登录后再评论");
			LoginAct.startForResult(this);
		}
	}
	
	@Click(R.id.share_layout)
	void onShare(){
		        // Sharing needs the loaded detail for title, text, first photo and id, so taps
		        // before the load are ignored.
		        if (detail == null) {
		        	return;
		        }
		        OnekeyShare oks = new OnekeyShare();

		        // 分享时Notification的图标和文字
		        oks.setNotification(R.drawable.ic_launcher, "我是业主");
		        oks.setTitle(detail.getNoticeTitle());
		        oks.setText(detail.getNoticeContent());
		        if(null!=detail.getNoticePhoto() && detail.getNoticePhoto().size()>0){
				// imageUrl是网络图片的URL
					oks.setImageUrl(detail.getNoticePhoto().get(0));
		        }
		        oks.setUrl("http://www.notice-share.example/wapcont.jsp?infoid="+detail.getNoticeId());
		        oks.setComment("");
		      
		        oks.show(getApplicationContext());
	}

	/**
	 * Same login gate as onDiscuss, opening the report screen for the parsed notice.
	 */
	@Click(R.id.tipoff_layout)
	void onTipOff() {
		if (MainApp.isLogin()) {
			{
				if (notice != null) {
					TipOffAct.start(this, notice);
				}
			}
		} else {
			ToastUI.toast(this, "请登录后再举报");
			LoginAct.startForResult(this);
		}

	}

	private void initTitleBar() {
		titlebar.setTitle("优惠 外送 服务");
		titlebar.getTitleView().setTextColor(Color.WHITE);
		titlebar.getActionBtn().setVisibility(View.GONE);

	}

	/**
	 * The notice travels as a JSON string in the intent extra, which pullNoticeDetail parses back.
	 */
	public static void start(Activity act, NoticeVo notice) {
		PreferDetailAct_.intent(act).extraNoticeJson(new Gson().toJson(notice))
				.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The matching unregister is in onDestroy().
		eventLis = new EventListener();
		// Registered before the first load, so events posted while the detail is fetching are
		// still received.
		EventBusProvider.register(eventLis);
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

	/**
	 * A zero iResult means success; any other result shows the server's message but still closes,
	 * and a null result only shows the failure toast and keeps the screen open.
	 */
	@Background
	void delNotice() {
		BaseVo vo = CommService.delNotice(detail.getUserAccount(),
				detail.getNoticeId());
		if (vo != null && vo.iResult == 0) {
			ToastUI.toast(this, "删除成功！");
			closeNoticeDetail();
		} else if (vo != null) {
			ToastUI.toast(this, vo.getMsg());
			closeNoticeDetail();
		} else
			ToastUI.toast(this, "删除失败，请联系客服。");
	}

	/**
	 * Runs on the UI thread because delNotice calls it from the background.
	 */
	@UiThread
	public void closeNoticeDetail() {
		finish();
	}

	/**
	 * Empty marker type used only as an event.
	 */
	public static class EventTipoff {

	}

	/**
	 * Instance class so its handlers can reach this activity's methods; it is the object
	 * registered on and unregistered from the bus.
	 */
	public class EventListener {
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
			// Deletion is offered only to a logged-in user; the confirm dialog then calls
			// delNotice.
			if (MainApp.isLogin()) {
				showDeleteConfirm();
			}
		}
	}

	@Click(R.id.btn_info_good)
	void infoGood() {
		// The flag, cleared on the tap, blocks repeat taps while a like request is in flight. It
		// stays false after a success, so each screen instance allows one like.
		if (infoGoodEnable && noticeId != null) {
			infoGoodEnable = false;
			startInfoGood();
		}
	}

	/**
	 * A zero return counts as success; ++goodNum raises the field before showing it, so a count of
	 * 5 becomes 6, while a failure re-enables the button for another try.
	 */
	@Background
	void startInfoGood() {
		if (CommService.infoGood(noticeId) == 0)
			updateGoodNum(++goodNum);
		else {
			ToastUI.toast(this, "点赞失败");
			infoGoodEnable = true;
		}
	}

	/**
	 * Stores the values infoGood and startInfoGood depend on, then shows the count.
	 */
	public void onDataLoaded(int goodNum, String noticeId) {
		this.goodNum = goodNum;
		this.noticeId = noticeId;
		updateGoodNum(goodNum);
	}

	/**
	 * Runs on the UI thread because startInfoGood calls it from the background; it also switches
	 * the button text to a fixed highlight colour.
	 */
	@UiThread
	void updateGoodNum(int goodNum) {
		btnGood.setText(goodNum + "");
		btnGood.setTextColor(Color.rgb(0xff, 0x72, 0x01));
	}

}
