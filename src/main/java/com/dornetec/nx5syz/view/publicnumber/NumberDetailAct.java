/*
 * Shows one court phone entry. The entry arrives as JSON in the "courtnumberjson" extra written by
 * start, is parsed at injection, and is then refreshed from the server in the background before a
 * NumberDetailFrgmt is built from it. If the server returns no rows, the entry from the extra is
 * shown as it was passed. The title bar is set once views are bound, independently of the fetch.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.service.courtphone.CourtPhoneService;
import com.dornetec.nx5syz.vo.courtphone.BaseCourtPhoneVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EActivity(R.layout.activity_title_frame)
public class NumberDetailAct extends FragmentActivity {
	
	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	@Extra("courtnumberjson")
	String extraNumberJson;
	
	private BaseCourtPhoneVo.CourtPhoneVo vo;
	
	@AfterInject
	void initData(){
		// Parsing must come before the fetch because pullDetail reads the phone number from vo.
		vo=new Gson().fromJson(extraNumberJson, BaseCourtPhoneVo.CourtPhoneVo.class);
		pullDetail();
	}
	@Background
	void pullDetail() {
		ArrayList<BaseCourtPhoneVo.CourtPhoneVo> detail= CourtPhoneService.getCourtPhoneDetail(AccountVo.courtId, vo.getPhonenumber());
		// Only the first row of the result replaces the entry.
		if(detail!=null && detail.size()>0)
			vo = detail.get(0);
		showDetailFrag();
	}
	
	@AfterViews
	void initView(){
		initTitleBar();
	}
	
	@UiThread
	void showDetailFrag(){
		NumberDetailFrgmt f=NumberDetailFrgmt.build(vo);
		// The fetch may end after the screen was left and its state saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commitAllowingStateLoss();
	}
	
	private void initTitleBar(){
		titlebar.setTitle("详 情");
		titlebar.setBackgroundResource(R.color.titlebarGreen);
	}

	/**
	 * The entry travels as a Gson string, and initData turns it back into an object.
	 */
	public static void start(Context con,BaseCourtPhoneVo.CourtPhoneVo vo){
		NumberDetailAct_
			.intent(con)
			.extraNumberJson(new Gson().toJson(vo))
			.start();
	}
}
