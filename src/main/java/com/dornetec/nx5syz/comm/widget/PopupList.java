/*
 * A PopupView whose content is a ListView of Items, created with instantiate at full width and
 * content height. The adapter is created on the first show and reads the items field, so setItems
 * must run before that first show. Tapping a row dismisses the popup, stores checkedPosition and
 * calls the OnItemCheckLis. setContentView is blocked, so the list always stays the content.
 */
package com.dornetec.nx5syz.comm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 弹出的list，主要视图是ListView 
 */
public class PopupList extends PopupView{
	private ListView mLv;
	private List<Item> items;
	private LayoutInflater mInf;
	private Context mCon;
	private ArrayAdapter<Item> mAdp;
	private int checkedPosition=-1;
	private OnItemCheckLis itemCheck;
	

	private class OnItemClick implements View.OnClickListener{
		private Item i;
		private int index;
		OnItemClick(Item i,int index){
			this.i=i;
			this.index=index;
		}

		@Override
		public void onClick(View v) {
			PopupList.this.dismiss();
			PopupList.this.checkedPosition=index;
			if(itemCheck!=null){
				itemCheck.onItemCheck(i, index);
			}
		}
	}

	private PopupList(){}
	
	private PopupList(Context con){
		mCon=con;
		mInf=LayoutInflater.from(mCon);
	}

	
	public static PopupList instantiate(Context con){
		// setContent and setWH are chained, and the cast returns the PopupList type that callers
		// need.
		return (PopupList) new PopupList(con).setContent().setWH(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public PopupList setItems(List<Item> items){
		// A null list is replaced by an empty one. getCount and getView read this field, so a list
		// swapped in after the adapter exists is what the next redraw shows.
		this.items=items==null?new ArrayList<Item>():items;
		if(mAdp!=null)mAdp.notifyDataSetChanged();
		return this;
	}


	private PopupList setContent(){
		mLv = createListView();
		super.setContentView(mLv);
		return this;
	}

	@Override
	public PopupList setContentView(View v) {
		// Any call from outside throws, so the ListView installed by setContent cannot be
		// replaced.
		throw new RuntimeException("不能用这个方法！");
	}

	public PopupList setOnItemCheckLis(OnItemCheckLis lis){
		itemCheck=lis;
		return this;
	}

	public PopupList setChecked(int index){
		checkedPosition=index;
		return this;
	}

	@Override
	public void show(){
		// The adapter is built only once, on the first show; later shows reuse it.
		if(mAdp==null){
			mAdp = new Adp();
			mLv.setAdapter(mAdp);
		}
		super.show();
	}

	private ListView createListView(){
		return new ListView(mCon);
	}

	private boolean isItemChecked(int position){
		return false;
	}

	public static class Item{
		private String name;
		private Object tag;
		public Item(String name) {
			super();
			this.name = name;
		}
		public Item(String name,Object tag) {
			super();
			this.name = name;
			this.tag=tag;
		}
		public String getName(){
			return name;
		}
		public Object getTag(){
			return tag;
		}
		
		/**
		 * Returns whether the icon is shown. The default hides it; a subclass can fill iv and
		 * return true.
		 */
		public boolean enableIcon(ImageView iv){
			return false;
		}
	}

	private class Adp extends ArrayAdapter<Item>{

		public Adp() {
			super(mCon,R.layout.widegt_popup_list_item, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, so its icon visibility, text and click listener are all
			// reset below for the current position.
			if(convertView==null){
				convertView = mInf.inflate(R.layout.widegt_popup_list_item, null,false);
			}
			isItemChecked(position);
			Item i=items.get(position);
			ImageView iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			boolean show=i.enableIcon(iv);
			iv.setVisibility(show?View.VISIBLE:View.GONE);
			TextView tv = (TextView) convertView.findViewById(R.id.name_tv);
			tv.setText(i.name);
			// A new listener on each bind keeps the reported index equal to the row's current
			// position.
			convertView.setOnClickListener(new OnItemClick(i, position));
			return convertView;
		}

		@Override
		public int getCount() {
			return items.size();
		}

	}

	public static interface OnItemCheckLis{
		void onItemCheck(Item i, int index);
	}

}
