/*
 * Inflates widget_city_item into a CityItemView and binds nameTV by id the first time
 * onFinishInflate runs. The build methods construct an instance and call onFinishInflate
 * themselves, so CityItemView.build gets a view whose label it can fill in right away.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class CityItemView_
    extends CityItemView
{

    /**
     * Stops a second onFinishInflate call from inflating the layout again and adding duplicate
     * children.
     */
    private boolean mAlreadyInflated_ = false;
    private Context context_;

    public CityItemView_(Context context) {
        super(context);
        init_();
    }

    public CityItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CityItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity _activity = ((Activity) context_);
        }
    }

    /**
     * Binds only nameTV. The text is set afterwards by CityItemView.init.
     */
    private void afterSetContentView_() {
        this.nameTV = ((TextView) findViewById(R.id.nameTV));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Inflates with this view as the parent, so the row's children sit inside this frame.
            inflate(getContext(), R.layout.widget_city_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Calls onFinishInflate itself because a view created in code never gets it from the
     * framework.
     */
    public static CityItemView build(Context context) {
        CityItemView_ instance_ = new CityItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CityItemView build(Context context, AttributeSet attrs) {
        CityItemView_ instance_ = new CityItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CityItemView build(Context context, AttributeSet attrs, int defStyle) {
        CityItemView_ instance_ = new CityItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

}
