/*
 * A message management list row with no behavior of its own; the MsgManageListItem_ subclass
 * inflates its layout.
 */
package com.dornetec.nx5syz.view.oneself;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.oneself_msg_manage_item)
public class MsgManageListItem extends FrameLayout {

	public MsgManageListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MsgManageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgManageListItem(Context context) {
		super(context);
	}

	/**
	 * Returns a row that is already inflated, through MsgManageListItem_.build.
	 */
	public static MsgManageListItem getInstance(Context con){
		return MsgManageListItem_.build(con);
	}
	

	
}
