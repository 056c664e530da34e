/*
 * Message management page with a category picker and a list of rows shown in a child
 * ListPagerFrgmt. onFenLei opens a CheckedListFrgmt dialog listing the fixed category names in
 * fenlei. initData builds the list fragment with the Adp adapter and the pp page source, turns off
 * pull-to-refresh and places it in listFL.
 */
package com.dornetec.nx5syz.view.oneself;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.CheckedListFrgmt;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Arrays;
import java.util.List;

@EFragment(R.layout.oneself_msg_manage_frgmt)
public class MsgManagerFrgmt extends Fragment {

	@Click(R.id.fenleiTV)
	void onFenLei(){
		CheckedListFrgmt.getInstance(Arrays.asList(fenlei)).show(getChildFragmentManager(), null);
	}
	
	private String[] fenlei ={"通知提醒","随手拍","二手","房产","优惠","家政","外卖"};
	
	
	@AfterInject
	void initData(){
		// Runs after injection, before this fragment's views exist; the child transaction targets
		// listFL in this fragment's layout.
		listFrag = ListPagerFrgmt.instantiate(new Adp(), pp, getActivity());
		listFrag.getListView().setMode(PullToRefreshBase.Mode.DISABLED);
		getChildFragmentManager().beginTransaction().replace(R.id.listFL, listFrag).commit();
	}
	@AfterViews
	void initView(){
		
	}
	
	private class Adp extends ArrayAdapter<Object>{
		public Adp() {
			super(getActivity(), 0, 0);
		}
		@Override
		public int getCount() {
			return 20;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MsgManageListItem iv;
			// Recycled rows are returned as they are, since rows hold no per-position data.
			if(convertView==null){
				iv = MsgManageListItem_.build(getContext());
			}else{
				iv = (MsgManageListItem)convertView;
			}
			return iv;
		}
	}
	
	private ListPagerFrgmt listFrag;
	
	private ListPagerFrgmt.PagePuller pp = new ListPagerFrgmt.PagePuller() {
		@Override
		public List getData(int page) {
			return null;
		}
	};
}
