/*
 * Lists notices through a nested ListPagerFrgmt. dataPuller chooses the source by login state. A
 * logged-in user gets every page from getNoticeListByLogin, while a guest gets page 1 from
 * getNoticeList and a toast on later pages. After each fetch, updateUi switches between the list
 * and a no-data view. Taps open NoticeDetailAct, the search bar (shown only when logged in) opens
 * SearchResultAct, and publishing needs a login. Setting the static isReload makes the next
 * onResume reload the list.
 */
package com.dornetec.nx5syz.view.notice;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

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

@EFragment(R.layout.notice_frgmt)
public class NoticeFrgmt extends Fragment {

	@ViewById SearchBar searchBar;
	@ViewById(R.id.content_list_frgmt) View llContent;
	@ViewById(R.id.ll_no_data) View llNoData;
	//--------------------------
	private NoticeListAdp adp;
	private ListPagerFrgmt listFrgmt;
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
			// position - 1 skips one row ahead of the first notice, so row 1 opens item 0.
			NoticeDetailAct.start(getActivity(), adp.getItem(position - 1));
		}
	};
	
	@AfterInject void initData() {
		adp = new NoticeListAdp(getActivity());
		listFrgmt = ListPagerFrgmt.instantiate(adp, dataPuller, getActivity());
		// The listener is set at injection, before initView attaches the list fragment.
		listFrgmt.getListView().setOnItemClickListener(onItemClick);
	}
	private ListPagerFrgmt.PagePuller dataPuller = new ListPagerFrgmt.PagePuller() {
		@Override
		public List<?> getData(int page) {
			List<?> data = null;
			if (MainApp.isLogin()) {
				data = NoticeService.getNoticeListByLogin(page, "1", null);
			} else if (page == 1) {
				data = NoticeService.getNoticeList(page, "1");
			} else {
				ToastUI.toast(getActivity(), "查看更多信息请先登录");
				// Returns null without calling updateUi, so the visible view stays as it was.
				return data;
			}
			// False for a null or empty list; updateUi acts on it only for page 1.
			boolean has = data != null && data.size() > 0;
			updateUi(page, has);
			return data;
		}
	};
	
	/**
	 * Static, so all instances share it; it stays set until an onResume of this fragment consumes
	 * it.
	 */
	public static boolean isReload;
	
	@Override
	public void onResume() {
		if(isReload){
			// Clearing the flag after reloading keeps later resumes from reloading again.
			listFrgmt.loadPage();
			isReload = false;
		}
		super.onResume();
	}

	@AfterViews void initView() {
		if(MainApp.isLogin()){
			searchBar.setBGColor(Color.parseColor("#dddddd"));
			searchBar.still(onSearch, "搜索以往的通知");
		}else{
			searchBar.setVisibility(View.GONE);
		}
		
		getChildFragmentManager().beginTransaction()
			.replace(R.id.content_list_frgmt, listFrgmt)
			.commit();
	}

	/**
	 * Only an empty first page shows the no-data view; an empty page 3, for example, leaves the
	 * list on screen.
	 */
	@UiThread void updateUi(int page, boolean hasData) {
		if (page == 1 && !hasData) {  //第一页无更多信息
			llContent.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
		} else {
			llContent.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
		}
	}
	/* 发布 */
	@Click(R.id.icon_publish) void onPublish() {
		if (MainApp.isLogin()) {
			NoticePublishAct_.intent(getActivity()).start();
		} else {
			ToastUI.toast(getActivity(), "请登录后再发布通知");
			LoginAct.startForResult(getActivity());
		}
				
	}
}
