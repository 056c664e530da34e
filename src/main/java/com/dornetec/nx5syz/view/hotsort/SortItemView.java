/*
 * Shows one HotSortVo as a ranking row in four text views. Those views are assigned by
 * SortItemView_ after it inflates the layout, so usable instances come from SortItemView_.build.
 */
package com.dornetec.nx5syz.view.hotsort;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.vo.hotsort.HotSortVo;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sort_list_item)
class SortItemView extends RelativeLayout {

	SortItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	SortItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	SortItemView(Context context) {
		super(context);

	}

	@ViewById(R.id.tv_level)
	TextView tv_level;
	@ViewById(R.id.tvHotNum)
	TextView tvHotNum;
	@ViewById(R.id.tv_name)
	TextView tv_name;
	@ViewById(R.id.tv_num)
	TextView tv_num;

	/**
	 * A null item leaves the texts unchanged, so a recycled row keeps the previous item's values.
	 * The level text appends a suffix to the number; for example, level 3 shows as "3级业主".
	 */
	void init(HotSortVo n) {
		if (n != null) {
			tv_num.setText(n.getSeqId());
			tv_name.setText(n.getNickname());
			tv_level.setText(n.getUserLevel() + "级业主");
			tvHotNum.setText(n.getArdent());
		}
	}

}
