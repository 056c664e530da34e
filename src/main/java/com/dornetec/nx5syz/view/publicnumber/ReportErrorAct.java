/*
 * Hosts ReportErrorFrgmt under a titled bar for one phone number, which arrives as JSON in the
 * courtnumberjson extra.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.vo.courtphone.BaseCourtPhoneVo.CourtPhoneVo;
import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_title_frame)
public class ReportErrorAct extends FragmentActivity{
	
	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	@Extra("courtnumberjson")
	String extraNumberJson;
	
	@AfterViews
	void initView(){
		initTitleBar();
		
		// Turns the extra back into a CourtPhoneVo; start is the side that writes it.
		ReportErrorFrgmt f = ReportErrorFrgmt.build(new Gson().fromJson(extraNumberJson, CourtPhoneVo.class));
		
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
	}

	private void initTitleBar() {
		titlebar.setTitle("报 错");
		titlebar.setBackgroundResource(R.color.titlebarGreen);
	}
	
	public static void start(Context con,CourtPhoneVo vo){
		// Gson serialization lets the whole number object travel as one string extra.
		ReportErrorAct_.intent(con).extraNumberJson(new Gson().toJson(vo)).start();
	}
}
