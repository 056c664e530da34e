/*
 * Shows the home tab: weather, a title bar that depends on login, the default court with its
 * occupant count, and links to other screens. initView runs once after the views are bound and
 * again on every onResume, so login and court changes show up. Each run starts loadWeather off the
 * UI thread, which hands its result to initWeatherView on the UI thread. When logged in, the
 * user's courts fill a PopupList anchored at courtV. Picking a court calls setCourt off the UI
 * thread; if the server accepts it, the court moves to the front of the saved court list and the
 * view refreshes.
 */
package com.dornetec.nx5syz.view.homepage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.ProcessHub;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.AlertDlg;
import com.dornetec.nx5syz.comm.widget.PopupList;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.view.login.LoginAct;
import com.dornetec.nx5syz.view.newaccount.AddNumberAct;
import com.dornetec.nx5syz.view.notice.NoticeAct;
import com.dornetec.nx5syz.view.prefer.PreferAct;
import com.dornetec.nx5syz.view.secondhand.SecondHandAct;
import com.dornetec.nx5syz.view.shuoba.ShuobaAct;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.comm.BaseWeatherVo;
import com.dornetec.nx5syz.vo.comm.CourtVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 首页
 * 
 */
@EFragment(R.layout.homepage_frgmt)
public class HomePageFrgmt extends Fragment {

	@ViewById
	View titleAnybody;

	@ViewById
	View titleUser;

	@ViewById
	View courtV;
	@ViewById
	TextView peopleCountTV;
	@ViewById
	TextView courtTV;

	@ViewById
	TextView weatherTV1;
	@ViewById
	TextView weatherTV2;
	@ViewById
	TextView cityTV;

	/**
	 * A single-thread executor that runs the Weather task once, from initData.
	 */
	private Executor bgRunner = Executors.newSingleThreadExecutor();

	private PopupList popupList;

	private EventListener eventLis;

	@AfterInject
	void initData() {
		eventLis = new EventListener();
		EventBusProvider.register(eventLis);
		bgRunner.execute(new Weather());
		// Created once per injection; initCourtList fills it and onPause dismisses it.
		popupList = PopupList.instantiate(getActivity());
	}

	@AfterViews
	@UiThread
	void initView() {
		loadWeather();// 加载天气

		LoginVo lv = MainApp.getLogin();
		boolean logined = lv != null;
		// Exactly one of the two title bars is visible: titleUser when a login is stored,
		// titleAnybody otherwise.
		titleAnybody.setVisibility(logined ? View.GONE : View.VISIBLE);
		titleUser.setVisibility(logined ? View.VISIBLE : View.GONE);

		if (logined) {
			CourtVo cv = lv.getDefaultCourt();
			if (cv != null) {
				courtTV.setText(cv.getCourtName());
				String intakeCount;
				// An empty or "0" count shows as 1, e.g. "" gives "已入住1人", while "12" gives
				// "已入住12人".
				if (TextUtils.isEmpty(cv.getIntakeNums()) || "0".equals(cv.getIntakeNums())) {
					intakeCount = "1";
				} else {
					intakeCount = cv.getIntakeNums();
				}
				peopleCountTV.setText("已入住" + intakeCount + "人");
			}
			// Rebuilt on every initView, so the popup follows the current court order.
			initCourtList(lv);
		}
	}

	@Background
	void loadWeather() {
		// Runs off the UI thread; a null result leaves the weather views unchanged.
		BaseWeatherVo.WeatherVo w = CommService.loadWeather();
		initWeatherView(w);
	}

	@UiThread
	void initWeatherView(BaseWeatherVo.WeatherVo w) {
		if (w != null) {
			weatherTV1.setText(w.getDate());
			weatherTV2.setText(w.getWeather() + " " + w.getWind() + " " + w.getTemperature());
			cityTV.setText(w.getCity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the title, court and weather each time the fragment returns to the foreground.
		initView();
	}

	// ////////////////////////////////////////////////////////////////////////
	// / Click
	// ////////////////////////////////////////////////////////////////////////

	@Click(R.id.title_anybody_login)
	void onLogin() {
		LoginAct.startForResult(getActivity());
	}

	@Click(R.id.title_anybody_regist)
	void onRegist() {
		AddNumberAct.start(getActivity(), 1);
	}

	@Click(R.id.pan_item_notice)
	void goNotice() {
		NoticeAct.start(getActivity());
	}

	@Click(R.id.pan_item_mynumber)
	void goNumberList() {
		// Passes the fragment itself, not its activity.
		ProcessHub.goNumberList(this);
	}

	@Click(R.id.judge_item_used)
	void goUsed() {
		SecondHandAct.start(getActivity());
	}

	@Click(R.id.judge_item_discuss)
	void goDiscuss() {
		ShuobaAct.start(getActivity());
	}

	@Click(R.id.judge_item_takeaway)
	void goTakeaway() {
		PreferAct.start(getActivity());
	}

	@Background
	void gogogo() {
	}

	private PopupList.OnItemCheckLis onCourtClick = new PopupList.OnItemCheckLis() {

		@Override
		public void onItemCheck(PopupList.Item i, int index) {
			// The tag is the CourtVo attached to the item in initCourtList.
			CourtVo v = (CourtVo) i.getTag();
			setCourt(v, index);
		}
	};

	@Background
	void setCourt(CourtVo court, int index) {
		BaseVo result = CommService.changeCourt(AccountVo.userAccount, court.getCourt());
		if (!BaseVo.isRequestOK(result)) {
			ToastUI.toast(getActivity(), result.getMsg());
		} else {
			LoginVo lv = MainApp.getLogin();
			// Popup positions match court array positions because the items were built in array
			// order. Swapping with 0 moves the choice to the front, e.g. choosing index 2 of
			// [A,B,C] gives [C,B,A].
			Collections.swap(lv.getCourtArray(), index, 0);
			// Saved so the new order is kept in the stored login before initView reads it again.
			MainApp.saveLogin(lv);
			initView();
		}
	}

	private void initCourtList(LoginVo lv) {
		ArrayList<CourtVo> courtList = lv.getCourtArray();
		// With no courts, no popup items or click binding are set up.
		if (courtList == null || courtList.isEmpty()) {
			return;
		}
		List<PopupList.Item> list = new ArrayList<PopupList.Item>();
		for (CourtVo court : courtList) {
			PopupList.Item item = new PopupList.Item(court.getCourtName(), court);
			list.add(item);
		}

		// bindClick makes a tap on courtV open the list, dropped down from courtV with zero
		// offsets.
		popupList.setItems(list).setDropDown(courtV, 0, 0).bindClick(courtV);

		popupList.setOnItemCheckLis(onCourtClick);
	}

	// 正在准备更多精彩

	public static void deving(Context con, String msg) {
		// Only the right button stays visible, and it closes the dialog.
		final AlertDlg ad = AlertDlg.build(con, "建设中", msg);
		ad.getLeftBtn().setVisibility(View.GONE);
		ad.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.show();
	}

	// ////////////////////////////////////////////////////////////////////////
	// / 读取天气
	// ////////////////////////////////////////////////////////////////////////

	private class Weather implements Runnable {

		@Override
		public void run() {

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the registration in initData.
		EventBusProvider.unregister(eventLis);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the court list so it does not stay open while the fragment is paused.
		popupList.dismiss();
	}

	// ////////////////////////////////////////////////////////////////////////
	// / 天气查询完成
	// ////////////////////////////////////////////////////////////////////////

	public class EventListener {
		@Subscribe
		public void onWeatherOk(BaseWeatherVo.WeatherVo w) {
			initWeatherView(w);
		}
	}
}
