/*
 * Adapter that shows NoticeVo posts as SecondHandItemView rows and reuses recycled rows.
 */
package com.dornetec.nx5syz.view.secondhand;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dornetec.nx5syz.vo.notice.NoticeVo;

class SecondHandListAdp extends ArrayAdapter<NoticeVo>
{
	SecondHandListAdp(Activity act)
	{
		// The zero resource id is never used, because getView builds its own rows.
		super(act, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SecondHandItemView d;
		// A recycled row is cast back and refilled; only a missing one is built anew.
		if (convertView == null)
		{
			d = SecondHandItemView_.build(getContext());
		}
		else
		{
			d = (SecondHandItemView) convertView;
		}

		d.init(getItem(position));
		return d;
	}
}
