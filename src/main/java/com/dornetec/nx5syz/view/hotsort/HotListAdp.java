/*
 * Supplies HotSortVo items to a list, drawing each row as a SortItemView and reusing recycled
 * rows.
 */
package com.dornetec.nx5syz.view.hotsort;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dornetec.nx5syz.vo.hotsort.HotSortVo;

class HotListAdp extends ArrayAdapter<HotSortVo> {

	HotListAdp(Activity act) {
		super(act, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortItemView view = null;
		if (convertView == null) {
			view = SortItemView_.build(getContext());
		} else {
			// Rows only come from this adapter, so the cast holds, and init then rebinds the row
			// to the new item.
			view = (SortItemView) convertView;
		}
		view.init(getItem(position));
		return view;
	}

}
