/*
 * Inflates the sort_list_item layout into the view itself and assigns the four TextView fields
 * that SortItemView.init writes to. The build methods construct an instance and call
 * onFinishInflate themselves, because a view created in code never gets that callback from the
 * framework. The mAlreadyInflated_ flag makes any later onFinishInflate call skip the inflation
 * step.
 */
package com.dornetec.nx5syz.view.hotsort;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class SortItemView_ extends SortItemView {

    private Context context_;
    /**
     * Set on the first onFinishInflate call so the layout's children are never attached twice.
     */
    private boolean mAlreadyInflated_ = false;

    public SortItemView_(Context context) {
        super(context);
        init_();
    }

    public SortItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SortItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    private void afterSetContentView_() {
        tv_level = ((TextView) findViewById(R.id.tv_level));
        tvHotNum = ((TextView) findViewById(R.id.tvHotNum));
        tv_name = ((TextView) findViewById(R.id.tv_name));
        tv_num = ((TextView) findViewById(R.id.tv_num));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.sort_list_item, this);
            // Must come after inflate, since findViewById can only find the children just attached
            // to this view.
            afterSetContentView_();
        }
        // The superclass callback runs on every call, including those that skip inflation.
        super.onFinishInflate();
    }

    public static SortItemView build(Context context) {
        SortItemView_ instance = new SortItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SortItemView build(Context context, AttributeSet attrs) {
        SortItemView_ instance = new SortItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SortItemView build(Context context, AttributeSet attrs, int defStyle) {
        SortItemView_ instance = new SortItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
