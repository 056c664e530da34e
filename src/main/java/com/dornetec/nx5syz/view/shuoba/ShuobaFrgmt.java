/*
 * Shows the paged list of notices with a search bar and a scope switch: cityFlag picks between a
 * list tied to the login and a city-wide list, and dataPuller reads it on every page request from
 * the ListPagerFrgmt. dataPuller also reports whether page 1 came back empty, which flips the
 * screen to a no-data panel with a popup prompt under the scope button. Tapping a row opens
 * ShuobaDetailAct with that notice, and setting the static isReload makes the next resume reload
 * the list.
 */
package com.dornetec.nx5syz.view.shuoba;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt;
import com.dornetec.nx5syz.comm.widget.SearchBar;
import com.dornetec.nx5syz.service.notice.NoticeService;
import com.dornetec.nx5syz.view.login.LoginAct;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EFragment(R.layout.shuoba_frgmt)
public class ShuobaFrgmt extends Fragment {
	private ShuobaListAdp adp;
	@ViewById
	SearchBar searchBar;
	private ListPagerFrgmt listFrgmt;
	@ViewById(R.id.content_list_frgmt)
	View llContent;
	@ViewById(R.id.ll_no_data)
	View llNoData;

	@AfterInject
	void initData() {
		adp = new ShuobaListAdp(getActivity());
		// The list fragment is created before views exist, so initView can add it to
		// content_list_frgmt.
		listFrgmt = ListPagerFrgmt.instantiate(adp, dataPuller, getActivity());
		listFrgmt.getListView().setOnItemClickListener(onItemClick);
	}

	/**
	 * Static, so one flag is shared by every instance; it is cleared right after the reload it
	 * triggers.
	 */
	public static boolean isReload = false;

	@Override
	public void onResume() {
		if (isReload) {
			listFrgmt.loadPage();
			isReload = false;
		}
		super.onResume();
	}

	@Click(R.id.btn_publish)
	void onPublish() {
		if (MainApp.isLogin()) {
			ShuobaPublishAct_.intent(getActivity()).start();
		} else {
			ToastUI.toast(getActivity(), "请登录后再发布通知");
			LoginAct.startForResult(getActivity());
		}
	}

	@AfterViews
	void initView() {
		searchBar.setBGColor(Color.parseColor("#dddddd"));
		searchBar.still(onSearch, "请输入搜索内容");
		getChildFragmentManager().beginTransaction()
				.replace(R.id.content_list_frgmt, listFrgmt).commit();
		tvCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleSelWindow();
				// Any no-data prompt still showing is closed when the scope button is tapped.
				if(noMsgPromt!=null){
					noMsgPromt.dismiss();
					noMsgPromt=null;
				}
			}

		});
		// Builds selWindow inside initView, so it exists before any tap on tvCity can reach
		// toggleSelWindow.
		initSelWindow(getActivity().getLayoutInflater());
		// The starting scope follows the login: area for a logged-in user, city otherwise.
		if (MainApp.isLogin()) {
			tvCity.setText("小区内");
			cityFlag = FLAG_AREA;
		} else {
			tvCity.setText("全市");
			cityFlag = FLAG_CITY;
		}
	}

	@UiThread
	void updateUi(int page, boolean hasData) {
		// Only an empty first page counts as no data; an empty page 3, for example, keeps the list
		// shown because pages 1 and 2 already filled it.
		if (page != 1 || hasData) {
			llContent.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
			return;
		}else{
			llContent.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
			// A new prompt popup is created on each empty first page.
			showNoMsgPromt(getActivity().getLayoutInflater());
		}
	}

	/**
	 * Search opens SearchResultAct rather than filtering this list.
	 */
	private View.OnClickListener onSearch = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SearchResultAct.start(getActivity(), "");
		}
	};

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position - 1 skips one header row, so position 1 opens adapter item 0.
			ShuobaDetailAct.start(getActivity(),
					adp.getItem(position - 1));
		}
	};

	@ViewById(R.id.btn_city)
	TextView tvCity;

	/**
	 * 0 equals FLAG_AREA, but initView sets the actual starting value.
	 */
	private int cityFlag = 0;
	private final int FLAG_AREA = 0, FLAG_CITY = 1;

	private ListPagerFrgmt.PagePuller dataPuller = new ListPagerFrgmt.PagePuller() {
		@Override
		public List<?> getData(int page) {
			List<?> data;
			// The login-based list is used only when a user is logged in and the area scope is
			// chosen; after a logout the city list is loaded even with cityFlag on area.
			if (MainApp.isLogin() && cityFlag == FLAG_AREA)
				data = NoticeService.getNoticeListByLogin(page, "2", null);
			else
				data = NoticeService.getNoticeList(page, "2");
			// updateUi is @UiThread, so this call is posted to the UI thread whatever thread runs
			// the puller.
			updateUi(page, (data != null && data.size() > 0));
			return data;
		}
	};

	private void initSelWindow(LayoutInflater inflater) {
		View layout = inflater.inflate(R.layout.pop_sel, null);
		// A tap anywhere on the popup's own layout closes it.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleSelWindow();
			}
		});
		layout.findViewById(R.id.tv_area).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Area scope needs a login; without one the popup stays open and the login
						// screen starts.
						if (MainApp.isLogin()) {
							cityFlag = FLAG_AREA;
							// cityFlag is set before refreshPage so the reload's dataPuller call
							// reads the new scope.
							listFrgmt.refreshPage();
							tvCity.setText("小区内");
							toggleSelWindow();
						} else {
							ToastUI.toast(getActivity(), "请先登录");
							LoginAct.startForResult(getActivity());
						}
					}
				});
		layout.findViewById(R.id.tv_city).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cityFlag = FLAG_CITY;
						listFrgmt.refreshPage();
						tvCity.setText("全市");
						toggleSelWindow();
					}
				});
		selWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background drawable let a touch outside the popup
		// dismiss it.
		selWindow.setFocusable(true);
		selWindow.setOutsideTouchable(true);
		ColorDrawable background = new ColorDrawable(Color.argb(200, 0, 0, 0));
		selWindow.setBackgroundDrawable(background);
		selWindow.update();
	}

	private PopupWindow selWindow;

	public void toggleSelWindow() {
		if (!selWindow.isShowing())
			selWindow.showAsDropDown(tvCity);
		else
			selWindow.dismiss();
	}
	
	PopupWindow noMsgPromt;
	
	public void showNoMsgPromt(LayoutInflater inflater) {
		View layout = inflater.inflate(R.layout.no_msg_pop, null);
		noMsgPromt = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		noMsgPromt.setFocusable(true);
		noMsgPromt.setOutsideTouchable(true);
		// Alpha 0 gives the prompt a transparent background while still letting outside touches
		// close it.
		ColorDrawable background = new ColorDrawable(Color.argb(0, 255, 255, 255));
		noMsgPromt.setBackgroundDrawable(background);
		noMsgPromt.update();
		noMsgPromt.showAsDropDown(tvCity);
	}
}
