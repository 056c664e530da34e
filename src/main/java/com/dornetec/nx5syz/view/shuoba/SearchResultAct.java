/*
 * Paged search over posts. The keyword arrives as an extra or from the search bar. A
 * ListPagerFrgmt backed by ShuobaListAdp asks dataPuller for each page, and dataPuller calls
 * CommService.searchShuoba with the current keyword. A new search replaces the keyword and reloads
 * the pages. Tapping a row opens ShuobaDetailAct for that notice.
 */
package com.dornetec.nx5syz.view.shuoba;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt;
import com.dornetec.nx5syz.comm.widget.SearchBar;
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
	@Extra("seachkeyword")
	String extraKeyword;

	@ViewById
	SearchBar searchBar;
	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	private ShuobaListAdp adp;
	private ListPagerFrgmt listFrgmt;

	@AfterInject
	void initData() {
		adp = new ShuobaListAdp(this);
		// Built in AfterInject, before the views exist, and only attached to content_frgmt later
		// in initView. The item listener is set here on the fragment's list view.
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
		// The title bar is hidden, so the title set next is not shown; the search bar takes its
		// place with its own background color.
		titlebar.setVisibility(View.GONE);
		titlebar.setTitle("搜索通知");
		searchBar.setBGColor(Color.rgb(150, 30, 213));
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}

	private SearchBar.OnSearch onSearchLis = new SearchBar.OnSearch() {

		@Override
		public void search(String keyword) {
			// Overwrites the extra in place, so every later page request uses the new keyword.
			extraKeyword = keyword;
			listFrgmt.loadPage();
		}
	};

	private ListPagerFrgmt.PagePuller dataPuller = new ListPagerFrgmt.PagePuller() {

		@Override
		public List<?> getData(int page) {
			// An empty keyword yields null without calling the service.
			List<NoticeVo> result = null;
			if (!TextUtils.isEmpty(extraKeyword)) {
				result = CommService.searchShuoba(extraKeyword, page + "");
				// The toast appears only when page 1 comes back null or empty, so running out of
				// results on a later page stays silent.
				if (page == 1 && (null == result || result.isEmpty())) {
					ToastUI.toast(SearchResultAct.this, "未搜索到信息");
				}
			}

			return result;
		}

	};

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The click position is shifted down by one before reading the adapter, so list
			// position 1 maps to adapter item 0.
			NoticeVo data = adp.getItem(position - 1);
			ShuobaDetailAct.start(SearchResultAct.this, data);
		}

	};

	/**
	 * The keyword is passed under the extra key "seachkeyword", which extraKeyword reads.
	 */
	public static void start(Activity from, String keyword) {
		SearchResultAct_.intent(from).extraKeyword(keyword).start();
	}

}
