/*
 * Hosts the captcha step for the number in the "callnumber" extra, keeps the mode from the
 * previous step, and shows CaptchaFrgmt. Like AddNumberAct, it holds an Otto listener for its
 * whole life and finishes on CourtSelectedEvent or PwdResetEvent, so this screen and the
 * number-entry screen close together. start accepts any Context and sets both extras.
 */
package com.dornetec.nx5syz.view.newaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.eventbus.CourtSelectedEvent;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.appbase.eventbus.PwdResetEvent;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.squareup.otto.Subscribe;

@EActivity(R.layout.activity_title_frame)
public class CaptchaAct extends FragmentActivity {
	/**
	 * Read from the intent under the explicit key "callnumber" and handed to the fragment in
	 * initView.
	 */
	@Extra("callnumber")
	String extraCallNumber;
	@Extra
	int extraMode;
	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	private EventListener eventLis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventLis = new EventListener();
		// Registered here and unregistered only in onDestroy, so the flow's closing events still
		// arrive while SetPwdAct is on top.
		EventBusProvider.register(eventLis);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs whether or not finish came first, including one triggered by the listener below.
		EventBusProvider.unregister(eventLis);
	}

	@AfterViews
	void initView() {
		initTitleBar();
		// Both extras reach the fragment through build, which sets its fields directly.
		CaptchaFrgmt f = CaptchaFrgmt.build(extraCallNumber, extraMode);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frgmt, f).commit();
	}

	private void initTitleBar() {
		// Mode 1 gets the registration title; any other value gets the reset title.
		titlebar.setTitle(extraMode == 1 ? "用户注册"
				: "重置密码");
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}

	public static void start(Context con, String callNumber, int mode) {
		CaptchaAct_.intent(con).extraCallNumber(callNumber).extraMode(mode)
				.start();
	}

	/**
	 * Inner class so its handlers can call finish on this activity.
	 */
	public class EventListener {
		@Subscribe
		public void onCourtSelected(CourtSelectedEvent e) {
			finish();
		}

		@Subscribe
		public void onPwdReset(PwdResetEvent e) {
			finish();
		}
	}
}
