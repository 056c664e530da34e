/*
 * Hosts SearchCommunityFrgmt under a title bar and passes it the request mode and account values
 * received as extras. Callers open it through startForResult using RequestCode, and the fragment
 * then opens SelectCommunityAct in search mode. An Otto listener on the shared event bus closes
 * this screen on a CourtSelectedEvent. StatService is told of each resume and pause.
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
public class SearchCommunityAct extends FragmentActivity {

    public static final String ExtraCityName = "ecn";//city名字
    public static final String ExtraKeyword = "ekw";
    /**
     * SelectCommunityAct also uses this value to route the matching results to its fragment.
     */
    public static final int RequestCode = 1;

    @ViewById(R.id.titlebar)
    TitleBar titlebar;

    private SearchCommunityFrgmt f;

    @Extra
    String requestMode;
    @Extra
    String extraNumber;
    @Extra
    String extraUserName;
    @Extra
    String extraPwd;
    @Extra
    String extraSmsCode;

    private EventListener eventLis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so while this screen is open any posted
        // CourtSelectedEvent closes it.
        eventLis = new EventListener();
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

    /**
     * The bus is given this inner object rather than the activity, and while it is registered its
     * Subscribe method runs on each posted CourtSelectedEvent.
     */
    public class EventListener {
        @Subscribe
        public void onCourtSelected(CourtSelectedEvent e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering in onDestroy also covers a screen destroyed without finish, such as on
        // a rotation.
        super.onDestroy();
        EventBusProvider.unregister(eventLis);
    }

    @AfterViews
    void initView() {
        initTitleBar();
        // Runs after the views are bound, so the extras are already injected and reach the
        // fragment as received; replace puts the fragment into content_frgmt.
        f = SearchCommunityFrgmt.build(requestMode, extraNumber, extraUserName, extraPwd, extraSmsCode);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frgmt, f)
                .commit();
    }

    private void initTitleBar() {
        // The action button is hidden but still takes its space, since INVISIBLE keeps it in the
        // layout.
        titlebar.setTitle("搜索小区");
        titlebar.getActionBtn().setVisibility(View.INVISIBLE);
    }

    /**
     * Each argument becomes an extra that is read back into the annotated fields above when the
     * activity starts.
     */
    public static void startForResult(Activity from, String requestMode, String extraNumber, String extraUserName, String extraPwd, String extraSmsCode) {
        SearchCommunityAct_
                .intent(from)
                .requestMode(requestMode)
                .extraNumber(extraNumber)
                .extraUserName(extraUserName)
                .extraPwd(extraPwd)
                .extraSmsCode(extraSmsCode)
                .startForResult(RequestCode);
    }
}
