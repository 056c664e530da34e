/*
 * Feeds NoticeVo items to a list, one ShuobaItemView per row. The resource id 0 is never used,
 * because getView builds its own rows.
 */
package com.dornetec.nx5syz.view.shuoba;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dornetec.nx5syz.vo.notice.NoticeVo;

class ShuobaListAdp extends ArrayAdapter<NoticeVo> {

	ShuobaListAdp(Activity act) {
		super(act, 0);  
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShuobaItemView item;
		if (convertView == null) {
			item = ShuobaItemView_.build(getContext());
		} else {
			// A recycled row is assumed to be one this adapter built.
			item = (ShuobaItemView) convertView;
		}
		item.init(getItem(position));
		return item;
	}

}
