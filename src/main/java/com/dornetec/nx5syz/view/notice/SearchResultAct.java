/*
 * Runs a keyword search over notices and shows the results in a paged ListPagerFrgmt. The keyword
 * comes from the "seachkeyword" intent extra or from a new search in the search bar, which
 * overwrites it and reloads the list. The puller gives each page number to
 * NoticeService.searchNotice, and tapping a row opens that notice's detail screen.
 */
package com.dornetec.nx5syz.view.notice;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt;
import com.dornetec.nx5syz.comm.widget.SearchBar;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.service.notice.NoticeService;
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

	private NoticeListAdp adp;
	private ListPagerFrgmt listFrgmt;
	@ViewById
	SearchBar searchBar;
	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	/**
	 * Later searches replace the extra's keyword, so the puller reads the latest search on every
	 * page.
	 */
	private SearchBar.OnSearch onSearchLis = new SearchBar.OnSearch() {
		@Override
		public void search(String keyword) {
			extraKeyword = keyword;
			listFrgmt.loadPage();
		}
	};

	private ListPagerFrgmt.PagePuller dataPuller = new ListPagerFrgmt.PagePuller() {
		@Override
		public List<?> getData(int page) {
			List<NoticeVo> list = null;
			// With a null or empty keyword no request is made and null is returned.
			if (!TextUtils.isEmpty(extraKeyword)) {
				list = NoticeService.searchNotice(extraKeyword, "" + page);
				// The "nothing found" toast appears only for an empty first page, not when a later
				// page runs out.
				if (page == 1 &&(list == null || list.isEmpty())) {
					ToastUI.toast(SearchResultAct.this, "未搜索到信息");
				}
			}
			return list;
		}
	};

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter index is one less than the list position, so row 1 maps to item 0.
			NoticeDetailAct.start(SearchResultAct.this, adp.getItem(position - 1));
		}
	};
	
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
	 * The adapter and list fragment are created before the views are bound, so initView can add
	 * the fragment to content_frgmt.
	 */
	@AfterInject
	void initData() {
		adp = new NoticeListAdp(this);
		listFrgmt = ListPagerFrgmt.instantiate(adp, dataPuller, this);
		listFrgmt.getListView().setOnItemClickListener(onItemClick);
	}

	@AfterViews
	void initView() {
		initTitleBar();
		searchBar.enableSearch(onSearchLis, true);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, listFrgmt).commit();
	}

	private void initTitleBar() {
		// The title bar is hidden; the search bar takes the blue title colour and serves as the
		// header.
		titlebar.setVisibility(View.GONE);
		titlebar.setTitle("搜索通知");
		searchBar.setBGColor(getResources().getColor(R.color.titlebarBlue));
		titlebar.setBackgroundResource(R.color.titlebarBlue);
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}

	/**
	 * Puts the keyword into the "seachkeyword" extra, which pre-loads the first search.
	 */
	public static void start(Activity from, String keyword) {
		SearchResultAct_.intent(from).extraKeyword(keyword).start();
	}
}
