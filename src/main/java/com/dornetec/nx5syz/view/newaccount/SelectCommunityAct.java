/*
 * Hosts SelectCommunityFrgmt under a title bar and chooses between its two build overloads: the
 * one with keyword, province and city when a keyword extra is present, and the other one
 * otherwise. Three static starters fill the extras. start uses a list mode given by the caller,
 * startForLocation sends mode "l" and waits for a result, and startForSearch sends mode "s". Like
 * SearchCommunityAct, it closes on a CourtSelectedEvent from the event bus. It also hands results
 * for SearchCommunityAct.RequestCode on to the fragment.
 */
package com.dornetec.nx5syz.view.newaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.eventbus.CourtSelectedEvent;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.ViewById;
import com.squareup.otto.Subscribe;

@EActivity(R.layout.activity_title_frame)
public class SelectCommunityAct extends FragmentActivity {

    @ViewById(R.id.titlebar)
    TitleBar titlebar;

    private SelectCommunityFrgmt f;

    @Extra("mode")
    String extraMode;
    @Extra
    String extraKeyword;
    @Extra
    String extraCity;
    @Extra
    String extraProvince;
    @Extra("requestMode")
    String extraRequestMode;
    @Extra("callnumber")
    String extraNumber;
    @Extra("username")
    String extraUserName;
    @Extra("passwodr")
    String extraPwd;
    @Extra("smscode")
    String extraSmsCode;

    private EventListener eventLis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the whole life of the activity until onDestroy, so a court chosen
        // while this screen sits behind another one still closes it.
        eventLis = new EventListener();
        EventBusProvider.register(eventLis);
    }

    public class EventListener {
        @Subscribe
        public void onCourtSelected(CourtSelectedEvent e) {
            finish();
        }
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
        // An empty or missing keyword, as from start or startForLocation, selects the overload
        // without search terms; the two overloads take their arguments in different orders.
        if (!TextUtils.isEmpty(extraKeyword))
            f = SelectCommunityFrgmt.build(extraKeyword, extraProvince, extraCity, extraMode, extraRequestMode, extraNumber, extraUserName, extraPwd, extraSmsCode);
        else
            f = SelectCommunityFrgmt.build(extraNumber, extraUserName, extraPwd, extraSmsCode, extraMode, extraRequestMode);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frgmt, f)
                .commit();
    }

    private void initTitleBar() {
        titlebar.setTitle("选择小区");
        titlebar.getActionBtn().setVisibility(View.INVISIBLE);
    }

    /**
     * The result for SearchCommunityAct.RequestCode is passed to the fragment under the same code,
     * so f must already be set by initView.
     */
    @OnActivityResult(SearchCommunityAct.RequestCode)
    void onSelectedCity(int result, Intent data) {
        f.onActivityResult(SearchCommunityAct.RequestCode, result, data);
    }

    /**
     * listMode goes into the mode extra and requestMode into requestMode. With no keyword given,
     * initView builds the fragment without search terms.
     */
    public static void start(Activity from, String extraNumber, String extraUserName, String extraPwd, String extraSmsCode, String listMode, String requestMode) {
        SelectCommunityAct_
                .intent(from)
                .extraNumber(extraNumber)
                .extraUserName(extraUserName)
                .extraPwd(extraPwd)
                .extraSmsCode(extraSmsCode)
                .extraMode(listMode)
                .extraRequestMode(requestMode)
                .start();
    }

    /**
     * Passes no account values, so those extras reach the fragment as null.
     */
    public static void startForLocation(Activity from, int requestCode) {
        SelectCommunityAct_
                .intent(from)
                .extraMode("l")
                .extraRequestMode(RequestMode.GetData)
                .startForResult(requestCode);
    }

    /**
     * The keyword extra is what makes initView choose the search overload.
     */
    public static void startForSearch(Activity from,
                                      String keyword, String province, String city,
                                      String extraNumber, String extraUserName, String extraPwd, String extraSmsCode,
                                      String requestMode) {
        SelectCommunityAct_
                .intent(from)
                .extraMode("s")
                .extraRequestMode(requestMode)
                .extraCity(city)
                .extraNumber(extraNumber)
                .extraUserName(extraUserName)
                .extraPwd(extraPwd)
                .extraSmsCode(extraSmsCode)
                .extraProvince(province)
                .extraKeyword(keyword)
                .start();
    }

    /**
     * Values for the request-mode extras; startForLocation always sends GetData.
     */
    public static interface RequestMode {
        public static final String NewAccount = "newaccount";//来自新建账户
        public static final String GetData = "getdata";//来自获取数据
    }
}
