/*
 * Activity that shows paged search results for offers. The keyword first comes from the
 * seachkeyword extra and is later replaced by searches typed into the search bar. initData builds
 * the adapter and a ListPagerFrgmt that asks dataPuller for each page, and initView attaches that
 * fragment and enables the search bar. Each new search stores the keyword and makes the list
 * fragment load again, and tapping a row opens PreferDetailAct with that notice.
 */
package com.dornetec.nx5syz.view.prefer;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt.PagePuller;
import com.dornetec.nx5syz.comm.widget.SearchBar;
import com.dornetec.nx5syz.comm.widget.SearchBar.OnSearch;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_search_result)
public class SearchResultAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	@ViewById
	SearchBar searchBar;
	@Extra("seachkeyword")
	String extraKeyword;

	private ListPagerFrgmt listFrgmt;
	private PreferListAdp adp;

	private OnSearch onSearchLis = new OnSearch() {
		@Override
		public void search(String keyword) {
			extraKeyword = keyword;
			listFrgmt.loadPage();
		}
	};
	private PagePuller dataPuller = new PagePuller() {

		@Override
		public List<?> getData(int page) {
			List<NoticeVo> list = null;
			// With an empty keyword no request is made and the page comes back as null. The toast
			// appears only when page 1 returns null or an empty list.
			if (!TextUtils.isEmpty(extraKeyword)) {
				list = CommService.searchPrefer(extraKeyword, page + "");
				if (page == 1 && (list == null || list.isEmpty())) {
					ToastUI.toast(SearchResultAct.this, "未搜索到信息");
				}
			}
			return list;
		}
	};

	private OnItemClickListener onItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The list position minus one is used as the adapter index, so list position 1 opens
			// adapter item 0.
			PreferDetailAct.start(SearchResultAct.this, adp.getItem(position-1));

		}
	};

	@AfterInject
	void initData() {
		adp = new PreferListAdp(this);
		listFrgmt = ListPagerFrgmt.instantiate(adp, dataPuller, this);
		listFrgmt.getListView().setOnItemClickListener(onItemClick);
	}

	@AfterViews
	void initView() {
		initTitleBar();
		searchBar.enableSearch(onSearchLis, true);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frgmt, listFrgmt).commit();
	}

	private void initTitleBar() {
		// The title bar is hidden, and the search bar, tinted the same red as the publish screen,
		// acts as the header.
		titlebar.setVisibility(View.GONE);
		titlebar.setTitle("搜索通知");
		searchBar.setBGColor(Color.rgb(215, 28, 59));
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}

	public static void start(Activity from, String keyword) {
		SearchResultAct_.intent(from).extraKeyword(keyword).start();
	}

}
