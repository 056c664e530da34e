/*
 * Hosts SetPwdFrgmt below a title bar, passing on the phone number, SMS code and mode from its
 * intent extras. Mode 1 gives the set-password title; any other value gives the reset title.
 * Between onCreate and onDestroy it listens on the event bus and finishes when a
 * CourtSelectedEvent arrives, so the password screen closes once a community is picked. Resume and
 * pause are reported to StatService.
 */
package com.dornetec.nx5syz.view.newaccount;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.eventbus.CourtSelectedEvent;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.squareup.otto.Subscribe;

@EActivity(R.layout.activity_title_frame)
public class SetPwdAct extends FragmentActivity {

    @ViewById(R.id.titlebar)
    TitleBar titlebar;

    @Extra("callnumber")
    String extraNumber;

    @Extra("smscode")
    String extraSmsCode;

    /**
     * 1 runs the new-account flow and 2 the reset flow, as read by SetPwdFrgmt.
     */
    @Extra
    int extraMode;

    /**
     * The same listener instance must be kept so that onDestroy unregisters exactly what onCreate
     * registered.
     */
    private EventListener eventLis;

    //********   life cycle *************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventLis = new EventListener();
        EventBusProvider.register(eventLis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusProvider.unregister(eventLis);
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

    @AfterViews
    void initView() {
        initTitleBar();
        SetPwdFrgmt f = SetPwdFrgmt.build(extraNumber, extraSmsCode, extraMode);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, f).commit();
    }

    private void initTitleBar() {
        String s = extraMode == 1 ? "设置密码" : "重置新密码";
        titlebar.setTitle(s);
        titlebar.getActionBtn().setVisibility(View.INVISIBLE);
    }

    //********   event handler  *************

    public class EventListener {
        @Subscribe
        public void onCourtSelected(CourtSelectedEvent e) {
            finish();
        }
    }

    //********   launch method  *************

    public static void start(Activity from, String number, String smsCode, int mode) {
        // Uses the generated intent builder, so the extras arrive under the keys set by the @Extra
        // annotations.
        SetPwdAct_.intent(from)
                .extraNumber(number)
                .extraSmsCode(smsCode)
                .extraMode(mode)
                .start();
    }
}
