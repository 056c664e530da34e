/*
 * Lists second-hand posts page by page, with a search bar, a scope selector and a publish button.
 * A ListPagerFrgmt embedded in the layout asks dataPuller for each page. dataPuller picks a
 * service call from the login state and cityFlag, and reports through updateUi whether the page
 * was empty. The scope popup (community, whole city, nearby) sets cityFlag, refreshes the list and
 * relabels tvCity. Community and nearby need a login and send the user to LoginAct otherwise. An
 * empty first page hides the list and shows the no-data view and a prompt popup, which is
 * dismissed when the scope button is tapped.
 */
package com.dornetec.nx5syz.view.secondhand;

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

@EFragment(R.layout.second_hand_frgmt)
public class SecondHandFrgmt extends Fragment
{


	private SecondHandListAdp adp;
	private ListPagerFrgmt listFrgmt;
	/**
	 * When set, the next onResume reloads the list once and clears the flag.
	 */
	public static boolean isReload;
	@ViewById(R.id.btn_city)
	TextView tvCity;
	@ViewById(R.id.ll_no_data)
	View llNoData;

	@ViewById(R.id.content_list_frgmt)
	View llContent;
	@ViewById
	SearchBar searchBar;

	private View.OnClickListener onSearch = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			SearchResultAct.start(getActivity(), "");
		}
	};

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Row 0 is not an adapter item, so the adapter index is position - 1.
			SecondHandDetailAct.start(getActivity(), adp.getItem(position - 1));
		}
	};

	@AfterInject
	void initData()
	{

		adp = new SecondHandListAdp(getActivity());
		// adp and dataPuller must both exist here; dataPuller is ready because the instance
		// initializer below runs during construction, before this method.
		listFrgmt = ListPagerFrgmt.instantiate(adp, dataPuller, getActivity());
		listFrgmt.getListView().setOnItemClickListener(onItemClick);
	}

	/**
	 * Assigned in an instance initializer block, so it is non-null before any injection callback
	 * runs.
	 */
	private ListPagerFrgmt.PagePuller dataPuller;
	{
		dataPuller = new ListPagerFrgmt.PagePuller()
		{

			@Override
			public List<?> getData(int currentPage)
			{
				// Community and nearby call the login variant, nearby passing "add" as the last
				// argument; any other case, including not logged in, uses the plain list call.
				List<?> data = null;
				// 登录了，而且选中小区
				if (MainApp.isLogin() && cityFlag == FLAG_AREA)
				{
					data = NoticeService.getNoticeListByLogin(currentPage, "4",
							null);
				}
				// 登录了，而且选中附近
				else if (MainApp.isLogin() && cityFlag == FLAG_NEAR_BY)
				{
					data = NoticeService.getNoticeListByLogin(currentPage, "4",
							"add");

				}
				else
				{
					data = NoticeService.getNoticeList(currentPage, "4");
				}
				// A page counts as having data only when the list is non-null and non-empty;
				// updateUi is posted to the UI thread because this may run off it.
				updateUi(currentPage, data != null && data.size() > 0);
				return data;
			}
		};
	}

	@Override
	public void onResume()
	{
		if (isReload)
		{
			listFrgmt.loadPage();
			isReload = false;
		}
		super.onResume();
	}

	@AfterViews
	void initView()
	{

		// Tapping the bar opens SearchResultAct with an empty query rather than searching in
		// place.
		searchBar.setBGColor(Color.parseColor("#dddddd"));
		searchBar.still(onSearch, "请输入搜索的内容");
		getChildFragmentManager().beginTransaction()
				.replace(R.id.content_list_frgmt, listFrgmt).commit();

		tvCity.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				toggleSelWindow();
				if (noMsgPromt != null)
				{
					noMsgPromt.dismiss();
					noMsgPromt = null;
				}
			}
		});
		// Needs tvCity to exist, because the popup is anchored to it when shown.
		initSelWindow(getActivity().getLayoutInflater());

		// Fixes the starting scope from the login state: logged-in users start on community,
		// everyone else on the whole city.
		if (MainApp.isLogin())
		{
			tvCity.setText("小区内");
			cityFlag = FLAG_AREA;

		}
		else
		{
			tvCity.setText("全市");
			cityFlag = FLAG_CITY;

		}
	}

	@Click(R.id.btn_publish)
	void onPublish()
	{
		// Without a login, publishing shows a toast and starts the login screen instead.
		if (MainApp.isLogin())
		{

			SecondHandPublishAct_.intent(getActivity()).start();
		}
		else
		{
			ToastUI.toast(getActivity(), "请登录后再发布通知");
			LoginAct.startForResult(getActivity());
		}

	}

	@UiThread
	void updateUi(int page, boolean hasData)
	{
		// Only an empty first page switches to the no-data view; an empty later page still shows
		// the list with the rows already loaded.
		if (page == 1 && !hasData)
		{
			llContent.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
			showNoMsgPromt(getActivity().getLayoutInflater());
		}
		else
		{
			llContent.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
		}
	}

	private PopupWindow selWindow;

	/**
	 * Starts at 0, which equals FLAG_AREA, until initView sets it from the login state.
	 */
	private int cityFlag = 0;
	private final int FLAG_AREA = 0;
	private final int FLAG_CITY = 1;
	private final int FLAG_NEAR_BY = 2;

	private void initSelWindow(LayoutInflater inflater)
	{
		View layout = inflater.inflate(R.layout.pop_sel, null);
		// Tapping anywhere on the popup outside an option closes it.
		layout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				toggleSelWindow();
			}
		});

		layout.findViewById(R.id.tv_area).setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{

						// Like the nearby option, community needs a login; the whole-city option
						// below does not.
						if (MainApp.isLogin())
						{
							cityFlag = FLAG_AREA;
							listFrgmt.refreshPage();
							tvCity.setText("小区内");
							toggleSelWindow();
						}
						else
						{
							ToastUI.toast(getActivity(), "请先登录");
							LoginAct.startForResult(getActivity());
						}
					}
				});

		layout.findViewById(R.id.tv_city).setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{
						cityFlag = FLAG_CITY;
						listFrgmt.refreshPage();
						tvCity.setText("全市");
						toggleSelWindow();
					}
				});

				layout.findViewById(R.id.ll_near_by).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.ll_near_by).setOnClickListener(
						new View.OnClickListener()
						{
							public void onClick(View v)
							{

								if (MainApp.isLogin())
								{
									cityFlag = FLAG_NEAR_BY;
									listFrgmt.refreshPage();
									tvCity.setText("附近");
									toggleSelWindow();
								}
								else
								{
									ToastUI.toast(getActivity(), "请先登录");
									LoginAct.startForResult(getActivity());
								}
							}
						});

		selWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, with a background set, so a touch outside the popup
		// dismisses it.
		selWindow.setFocusable(true);
		selWindow.setOutsideTouchable(true);

		// Alpha 200 of 255 gives a mostly opaque black backdrop behind the options.
		ColorDrawable background = new ColorDrawable(Color.argb(200, 0, 0, 0));
		selWindow.setBackgroundDrawable(background);
		selWindow.update();
	}

	/**
	 * Shows the popup under tvCity when hidden and dismisses it when shown.
	 */
	public void toggleSelWindow()
	{
		if (!selWindow.isShowing())
		{
			selWindow.showAsDropDown(tvCity);

		}
		else
		{
			selWindow.dismiss();
		}
	}

	PopupWindow noMsgPromt;

	public void showNoMsgPromt(LayoutInflater inflater)
	{
		View layout = inflater.inflate(R.layout.no_msg_pop, null);
		// A prompt still shown from an earlier empty page goes first.
		if (noMsgPromt != null) noMsgPromt.dismiss();
		noMsgPromt = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		noMsgPromt.setFocusable(true);
		noMsgPromt.setOutsideTouchable(true);
		// Alpha 0 makes the backdrop fully transparent; setting a drawable still lets outside
		// touches dismiss the prompt.
		ColorDrawable background = new ColorDrawable(Color.argb(0, 255, 255,
				255));
		noMsgPromt.setBackgroundDrawable(background);
		noMsgPromt.update();
		noMsgPromt.showAsDropDown(tvCity);

	}

}
