/*
 * Array adapter that shows each NoticeVo in a NoticeItemView, reusing recycled rows.
 */
package com.dornetec.nx5syz.view.notice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dornetec.nx5syz.vo.notice.NoticeVo;

class NoticeListAdp extends ArrayAdapter<NoticeVo> {

	NoticeListAdp(Activity act) {
		// Resource id 0 is not used for rows, since getView builds its own.
		super(act, 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = NoticeItemView_.build(getContext());
		}
		NoticeItemView nv = (NoticeItemView) convertView;
		nv.init(getItem(position));
		return nv;
	}
}
