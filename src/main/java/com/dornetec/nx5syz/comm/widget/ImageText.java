/*
 * A RelativeLayout subclass that only passes each constructor's arguments to its superclass.
 */
package com.dornetec.nx5syz.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ImageText extends RelativeLayout{

	public ImageText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public ImageText(Context context) {
		super(context);
	}

	
	
}
