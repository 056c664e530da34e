/*
 * Lists offer notices in a paged list and lets the user switch the scope between their residential
 * area, the whole city and nearby through a popup anchored to the city button. dataPuller chooses
 * the NoticeService call from the login state and cityFlag, and reports each page to updateUi,
 * which swaps in the no-data panel and a prompt popup when the first page is empty. Tapping a row
 * opens PreferDetailAct; publishing and the area and nearby scopes need a login. Other screens can
 * set the static isReload flag so the list reloads on the next resume.
 */
package com.dornetec.nx5syz.view.prefer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

@EFragment(R.layout.prefer_frgmt)
public class PreferFrgmt extends Fragment {

	@ViewById
	SearchBar searchBar;

	private PreferListAdp adp;
	private ListPagerFrgmt listFrgmt;

	@ViewById(R.id.content_list_frgmt)
	View llContent;

	@ViewById(R.id.ll_no_data)
	View llNoData;
	
	@ViewById(R.id.btn_city)
	TextView tvCity;

	private View.OnClickListener onSearch = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SearchResultAct.start(getActivity(), "");
		} 
	};

	/**
	 * Position is shifted by one for the list's leading row, so a tap at position 1 opens adapter
	 * item 0.
	 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			NoticeVo data = adp.getItem(position - 1);
			PreferDetailAct.start(getActivity(), data);

		}
	};

	/**
	 * The list fragment and its click listener are set up before the views exist; initView
	 * attaches the fragment to the layout.
	 */
	@AfterInject
	void initData() {
		adp = new PreferListAdp(getActivity());
		listFrgmt = ListPagerFrgmt.instantiate(adp, dataPuller, getActivity());
		listFrgmt.getListView().setOnItemClickListener(onItemClick);
	}

	/**
	 * Static, so it is shared by every instance; onResume clears it after one reload.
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
			PreferPublishAct_.intent(getActivity()).start();
		} else {
			ToastUI.toast(getActivity(), "请登录后再发布通知");
			LoginAct.startForResult(getActivity());
		}
	}

	@AfterViews
	void initView() {
		searchBar.setBGColor(Color.parseColor("#dddddd"));
		searchBar.still(onSearch, "请输入搜索的内容");
		getChildFragmentManager().beginTransaction()
				.replace(R.id.content_list_frgmt, listFrgmt).commit();
		
		tvCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleSelWindow();
				if(noMsgPromt!= null){
					noMsgPromt.dismiss();
					noMsgPromt = null;
				}
			}
		});
		
		// The default scope follows the login state: area when logged in, city otherwise.
		initSelWindow(getActivity().getLayoutInflater());
		if(MainApp.isLogin()){
			tvCity.setText("小区内");
			cityFlag = FLAG_AREA;
		}
		else{
			tvCity.setText("全市");
			cityFlag = FLAG_CITY;
		}
	}

	/**
	 * Only an empty first page shows the no-data panel: page 1 with no items hides the list, while
	 * an empty page 2 keeps the list visible.
	 */
	@UiThread
	void updateUi(int page, boolean hasData) {
		if (page == 1 && !hasData){ 
			llContent.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
			showNoMsgPromt(getActivity().getLayoutInflater());
		}
		else{
			llContent.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
		}
			
	}
	
	
	/**
	 * Starts at 0, the same value as FLAG_AREA; without a login dataPuller ignores it and always
	 * loads the city list.
	 */
	private int cityFlag = 0;
	private final int FLAG_AREA = 0;
	private final int FLAG_CITY = 1;
	private final int FLAG_NEAR_BY = 2;

	private ListPagerFrgmt.PagePuller dataPuller = new ListPagerFrgmt.PagePuller() {

		// Nearby differs from area only by the extra "add" argument; a null result counts as no
		// data.
		@Override
		public List<?> getData(int page) {
			List<?> data;
			if(MainApp.isLogin() && cityFlag == FLAG_AREA)
				data= NoticeService.getNoticeListByLogin(page, "3", null);
			else if(MainApp.isLogin() && cityFlag == FLAG_NEAR_BY)
				data= NoticeService.getNoticeListByLogin(page, "3", "add");
			else
			  data =  NoticeService.getNoticeList(page, "3");
			updateUi(page, null != data && data.size() > 0);
			return data;
		}
	};
	private PopupWindow selWindow;
	
	/**
	 * Builds the scope popup once; each choice sets cityFlag before refreshPage so the new page is
	 * loaded with the new scope.
	 */
	private void initSelWindow(LayoutInflater inflater){
		View layout = inflater.inflate(R.layout.pop_sel,
				null);
		// A tap on the popup's own background closes it as well.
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
						// Hides the no-data panel first; if the new first page is also empty,
						// updateUi shows it again.
						if (MainApp.isLogin()) {
							showDataView();
							cityFlag = FLAG_AREA;
							listFrgmt.refreshPage();
							tvCity.setText("小区");
							toggleSelWindow();
						}
						else {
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
						showDataView();
						toggleSelWindow();
					}
				});

		layout.findViewById(R.id.ll_near_by).setVisibility(View.VISIBLE);
		layout.findViewById(R.id.ll_near_by).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MainApp.isLogin()) {
							cityFlag = FLAG_NEAR_BY;
							listFrgmt.refreshPage();
							tvCity.setText("附近");
							showDataView();
							toggleSelWindow();
						}
						else {
							ToastUI.toast(getActivity(), "请先登录");
							LoginAct.startForResult(getActivity());
						}
					}
				});
		// Focusable and touchable outside, so the popup takes input while open and a tap outside
		// it closes it.
		selWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		selWindow.setFocusable(true);
		// 点击外部popueWindow消失
		selWindow.setOutsideTouchable(true);
		ColorDrawable background = new ColorDrawable(Color.argb(200, 0, 0, 0));
		selWindow.setBackgroundDrawable(background);
		selWindow.update();
	}
	
	private void showDataView() {
		llContent.setVisibility(View.VISIBLE);
		llNoData.setVisibility(View.GONE);
		
	}

	/**
	 * Opens the scope popup below the city button or closes it if it is already showing.
	 */
	public void toggleSelWindow() {

		if (!selWindow.isShowing())
			selWindow.showAsDropDown(tvCity);
		else
			selWindow.dismiss();
	}
	
	/**
	 * Prompt shown for an empty first page; the city button click dismisses it and sets this back
	 * to null.
	 */
	PopupWindow noMsgPromt;
	public void showNoMsgPromt(LayoutInflater inflater){
		View layout = inflater.inflate(R.layout.no_msg_pop,
				null);
		// A prompt still shown from an earlier empty page goes first.
		if (noMsgPromt != null) noMsgPromt.dismiss();
		noMsgPromt = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		noMsgPromt.setFocusable(true);
		noMsgPromt.setOutsideTouchable(true);
		// Fully transparent background, so only the inflated layout is seen.
		ColorDrawable background = new ColorDrawable(Color.argb(0, 255, 255, 255));
		noMsgPromt.setBackgroundDrawable(background);
		noMsgPromt.update();
		noMsgPromt.showAsDropDown(tvCity);
		
	}
}
