/*
 * ArrayAdapter of NoticeVo that shows each row as a PreferItemView. It reuses the recycled row
 * view when one is passed in and fills the row through init with the notice at that position.
 */
package com.dornetec.nx5syz.view.prefer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dornetec.nx5syz.vo.notice.NoticeVo;

class PreferListAdp extends ArrayAdapter<NoticeVo> {

	PreferListAdp(Activity act) {
		super(act, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreferItemView item;
		if (convertView == null) {
			item = PreferItemView_.build(getContext());
		} else {
			item = (PreferItemView) convertView;
		}
		item.init(getItem(position));
		return item;
	}

}
