/*
 * A list row that shows one City's name. build gets an inflated and bound view from CityItemView_,
 * then sets the city and calls init. An adapter can also reuse a row by assigning a new city and
 * calling init again.
 */
package com.dornetec.nx5syz.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_city_item)
public class CityItemView extends FrameLayout {
	
	City city;	
	
	@ViewById TextView nameTV;

	public CityItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CityItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CityItemView(Context context) {
		super(context);
	}
	
	/**
	 * The order matters: nameTV is bound inside CityItemView_.build, and init needs both nameTV
	 * and city.
	 */
	public static CityItemView build(Context con, City city) {
		CityItemView v = CityItemView_.build(con);
		v.city = city;
		v.init();
		return v;
	}

	/**
	 * Reads city on every call, so city must be set first. Calling it again refreshes a reused
	 * row.
	 */
	void init() {
		nameTV.setText(city.getName());
	}

}
