/*
 * A ViewPager that stops intercepting touches while more than one pointer is down, so multi-finger
 * gestures such as pinching reach the child views instead of paging. downCount keeps the pointer
 * count from the latest down or move.
 */
package com.dornetec.nx5syz.comm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private int downCount;

	public MyViewPager(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch ((ev.getAction() & MotionEvent.ACTION_MASK)) {
		case MotionEvent.ACTION_DOWN:
			downCount = ev.getPointerCount();
			if (downCount > 1) {
				return false;
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		case MotionEvent.ACTION_POINTER_DOWN:
			downCount = ev.getPointerCount();
			if (downCount > 1) {
				return false;
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		case MotionEvent.ACTION_MOVE:
			Log.v("tag", downCount + "");
			// Once downCount is above 1, moves return before updating it, so paging stays off for
			// the rest of the gesture, even after fingers lift, until the next ACTION_DOWN resets
			// it.
			if (downCount > 1) {
				return false;
			}
			downCount = ev.getPointerCount();
			if (downCount > 1) {
				return false;
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		default:
			return super.onInterceptTouchEvent(ev);
		}
	}
}
