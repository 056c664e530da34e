/*
 * Empty-state view for the one-tap call list. The constructors only pass through to LinearLayout,
 * and the generated subclass inflates its layout.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.EViewGroup;

/**
 * 一键呼叫列表为空时显示的视图，有添加号码的按钮。用EmptyView_.build创建
 */
@EViewGroup(R.layout.publicnumber_empty_view)
public class EmptyView extends LinearLayout {

	public EmptyView(Context context) {
		super(context);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
