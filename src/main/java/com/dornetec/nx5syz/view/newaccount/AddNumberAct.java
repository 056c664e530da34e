/*
 * Hosts the first step of the registration and password-reset flows, choosing the title and the
 * AddNumberFrgmt behaviour from extraMode. An Otto listener kept for the activity's whole life
 * finishes it when a CourtSelectedEvent or PwdResetEvent is posted. CaptchaAct does the same, so
 * both screens close once either event arrives. start is the entry point and passes the mode as an
 * extra.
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
import com.dornetec.nx5syz.appbase.eventbus.PwdResetEvent;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.squareup.otto.Subscribe;

@EActivity(R.layout.activity_title_frame)
public class AddNumberAct extends FragmentActivity
{

    /**
     * 1 gets the registration title; any other value gets the reset title, and AddNumberFrgmt acts
     * on 1 and 2.
     */
    @Extra
    int                   extraMode;

    @ViewById(R.id.titlebar)
    TitleBar              titlebar;

    private EventListener eventLis;

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate (savedInstanceState);
        eventLis = new EventListener ();
        // Registered in onCreate and unregistered only in onDestroy, so this screen still gets events
        // while later screens of the flow are on top.
        EventBusProvider.register (eventLis);
    }

    @Override
    protected void onResume ()
    {
        super.onResume ();
        StatService.onResume (this);
    }

    @Override
    protected void onPause ()
    {
        super.onPause ();
        StatService.onPause (this);
    }

    @Override
    protected void onDestroy ()
    {
        super.onDestroy ();
        // Runs whether or not finish came first, including one triggered by the listener below.
        EventBusProvider.unregister (eventLis);
    }

    @AfterViews
    void initView ()
    {
        initTitleBar ();

        // The mode is handed over through build, which sets the fragment's field directly.
        AddNumberFrgmt f = AddNumberFrgmt.build (extraMode);
        getSupportFragmentManager ()
                .beginTransaction ()
                .replace (R.id.content_frgmt, f)
                .commit ();
    }

    private void initTitleBar ()
    {
        titlebar.setTitle (extraMode == 1 ? "用户注册" : "重置密码");
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        titlebar.getActionBtn ().setVisibility (View.INVISIBLE);
    }

    public static void start ( Activity from, int mode )
    {
        AddNumberAct_.intent (from)
                .extraMode (mode)
                .start ();
    }

    /**
     * Inner class so its handlers can call finish on this activity; both events end the screen the
     * same way.
     */
    public class EventListener
    {
        @Subscribe
        public void onCourtSelected ( CourtSelectedEvent e )
        {
            finish ();
        }

        @Subscribe
        public void onPwdReset ( PwdResetEvent e )
        {
            finish ();
        }
    }
}
