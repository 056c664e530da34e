/*
 * Search results for second-hand notices, shown in a paged ListPagerFrgmt. The keyword starts out
 * as the intent extra and is replaced by each search made in the search bar, which also reloads
 * the list. The page puller reads the current keyword for every page it fetches. Tapping a row
 * opens its detail screen.
 */
package com.dornetec.nx5syz.view.secondhand;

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

	private SecondHandListAdp adp;
	@Extra("seachkeyword")
	String extraKeyword;
	@ViewById
	SearchBar searchBar;
	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	private ListPagerFrgmt listFrgmt;

	@AfterInject
	void initData() {
		// Created at injection, before the views exist, so initView only has to commit the list
		// fragment into its container.
		adp = new SecondHandListAdp(this);
		listFrgmt = ListPagerFrgmt.instantiate(adp, dataPuller,SearchResultAct.this);
		listFrgmt.getListView().setOnItemClickListener(onItemClick);
	}

	@AfterViews
	void initView() {
		initTitleBar();
		searchBar.enableSearch(onSearchLis, true);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, listFrgmt).commit();
	}

	private SearchBar.OnSearch onSearchLis = new SearchBar.OnSearch() {

		@Override
		public void search(String keyword) {
			// Stored before loadPage so the puller fetches with the new keyword.
			extraKeyword = keyword;
			// 在listview重新进行数据加载
			listFrgmt.loadPage();
		}
	};

	private ListPagerFrgmt.PagePuller dataPuller = new ListPagerFrgmt.PagePuller() {
		@Override
		public List<?> getData(int page) {
			List<NoticeVo> list = null;
			// A blank keyword returns null without calling the service.
			if (TextUtils.isEmpty(extraKeyword)) {
				list = null;
			} else {
				list = CommService.searchSecondHand(extraKeyword, page + "");
				// The not-found toast shows only for an empty first page, so running past the end
				// of the results on later pages stays silent.
				if (page == 1 && (list == null || list.isEmpty())) {
					ToastUI.toast(SearchResultAct.this, "未搜索到信息");
				}
			}
			return list;
		}
	};

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The position is shifted down by one before reading the adapter, so list position 1
			// opens adapter item 0.
			SecondHandDetailAct.start(SearchResultAct.this, adp.getItem(position - 1));
		}
	};

	private void initTitleBar() {
		titlebar.setVisibility(View.GONE);
		titlebar.setTitle("搜索通知");
		searchBar.setBGColor(Color.rgb(220, 107, 37));
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}

	public static void start(Activity from, String keyword) {
		SearchResultAct_.intent(from).extraKeyword(keyword).start();
	}
}
