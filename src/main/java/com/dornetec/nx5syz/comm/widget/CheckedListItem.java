/*
 * A list row with a check box and a text label. getInstance builds it through CheckedListItem_,
 * which inflates the layout and binds cb and tv before returning. init sets only the label and
 * returns the row, so calls can be chained.
 */
package com.dornetec.nx5syz.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widegt_checked_list_item)
public class CheckedListItem extends FrameLayout {
	
	@ViewById CheckBox cb;
	
	@ViewById TextView tv;
	
	public static CheckedListItem getInstance(Context con) {
		return CheckedListItem_.build(con);
	}

	public CheckedListItem(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	public CheckedListItem(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public CheckedListItem(Context context) {
	    super(context);
	}
	
	/**
	 * Changes only the text. The check box state is left to the caller, which here is the adapter
	 * in CheckedListFrgmt.
	 */
	public CheckedListItem init(String name) {
		tv.setText(name);
		return this;
	}
}
