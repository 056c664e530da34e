/*
 * Shows the court's phone numbers to a logged-in user; a logged-out user sees no list, only a help
 * image and a new-account image. The list lives in a ListPagerFrgmt, which initData builds from
 * the adapter and the page puller. initView places it into content_frgmt, and onResume reloads it
 * each time, so a number added in AddNumberAct appears on return. Tapping a row opens
 * NumberDetailAct for that number, and returning from login checks the login state again.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt.PagePuller;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.service.courtphone.CourtPhoneService;
import com.dornetec.nx5syz.view.login.LoginAct;
import com.dornetec.nx5syz.vo.courtphone.BaseCourtPhoneVo.CourtPhoneVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.publicnumner_list)
public class NumberListAct extends FragmentActivity{
	
	@ViewById(R.id.titlebar)
	TitleBar titlebar;
	@ViewById
	View contentV;
	@ViewById
	ImageView helpIV;
	@ViewById
	ImageView newaccountIV;
	private ListPagerFrgmt listFrgmt;
	
	/**
	 * Loads the whole list in one call and ignores the page number. When nobody is logged in it
	 * returns null instead of a list.
	 */
	private PagePuller pp = new PagePuller() {
		@Override
		public List getData(int page) {
			if(MainApp.isLogin())
				return CourtPhoneService.getCourtPhoneList(AccountVo.courtId);
			return null;
		}
	};
	
	/**
	 * Runs before the views are bound, so listFrgmt already exists when initView adds it and when
	 * onResume loads it.
	 */
	@AfterInject
	void initData(){
		listFrgmt = ListPagerFrgmt.instantiate(new Adp(), pp, this);
		// Mode.DISABLED turns off pull-to-refresh, so the list reloads only through onResume.
		listFrgmt.getListView().setMode(Mode.DISABLED);
		EmptyView emptyView = EmptyView_.build(this);
		emptyView.findViewById(R.id.empty_add_phone).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddNumberAct_.intent(NumberListAct.this).start();
			}
		});
		listFrgmt.setEmptyView(emptyView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the activity returns to the foreground, including after AddNumberAct
		// or the login screen closes.
		listFrgmt.loadPage();
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@AfterViews
	void initView(){
		boolean isLogin = MainApp.isLogin();
		contentV.setVisibility(isLogin?View.VISIBLE:View.GONE);
		helpIV.setVisibility(isLogin?View.GONE:View.VISIBLE);
		newaccountIV.setVisibility(isLogin?View.GONE:View.VISIBLE);
		initTitleBar();
		
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, listFrgmt).commit();
	}
	@Click(R.id.title_action_btn)
	void onAction(){
		AddNumberAct_.intent(this).start();
	}
	
	@Click(R.id.helpIV)
	void onHelp(){
		// The help image does nothing more than end this activity.
		finish();
	}
	@Click(R.id.newaccountIV)
	void onNewAccount(){
		LoginAct.startForResult(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the login state again whatever the request or result code is, because login may
		// have ended in any way. The list itself reloads in the onResume that follows.
		boolean isLogin = MainApp.isLogin();
		contentV.setVisibility(isLogin?View.VISIBLE:View.GONE);
		helpIV.setVisibility(isLogin?View.GONE:View.VISIBLE);
		newaccountIV.setVisibility(isLogin?View.GONE:View.VISIBLE);
	}
	
	private void initTitleBar() {
		titlebar.setTitle("一键呼叫");
		titlebar.setBackgroundResource(R.color.titlebarGreen);
		titlebar.getActionBtn().setImageResource(R.drawable.selector_btn_add);
	}

	/**
	 * Holds CourtPhoneVo rows. The layout ids passed to super are 0 because getView builds every
	 * row itself.
	 */
	private class Adp extends ArrayAdapter<CourtPhoneVo>{
		public Adp() {
			super(NumberListAct.this, 0,0, new ArrayList<CourtPhoneVo>());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CourtPhoneVo item = getItem(position);
			// A recycled row is cast to NumberItemView, so every row this adapter hands out must
			// be one. The click listener is set again because a recycled row may now show a
			// different item.
			if(convertView==null){
				convertView = NumberItemView.build(NumberListAct.this, item);
			}else{
				((NumberItemView)convertView).init(item);
			}
			convertView.setOnClickListener(new GoDetailLis(item));
			return convertView;
		}
	}
	
	private class GoDetailLis implements OnClickListener {
		CourtPhoneVo vo;
		GoDetailLis(CourtPhoneVo vo){
			this.vo = vo;
		}
		@Override
		public void onClick(View v) {
			NumberDetailAct.start(NumberListAct.this, vo);
		}
		
	}
}
