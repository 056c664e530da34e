/*
 * Inflates widget_checked_list_item into a CheckedListItem and binds tv and cb by id the first
 * time onFinishInflate runs. The build methods construct an instance and call onFinishInflate
 * themselves, so the row's views are ready when it is returned. Unlike ActionBarBtn_, it calls no
 * method after binding.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class CheckedListItem_
    extends CheckedListItem
{

    /**
     * Guards the inflation, so a second onFinishInflate, for example from the framework after
     * build, does not add the children twice.
     */
    private boolean mAlreadyInflated_ = false;
    private Context context_;

    public CheckedListItem_(Context context) {
        super(context);
        init_();
    }

    public CheckedListItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CheckedListItem_(Context context, AttributeSet attrs, int defStyle) {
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
     * Only binds the views. The label stays empty until CheckedListItem.init is called.
     */
    private void afterSetContentView_() {
        this.tv = ((TextView) findViewById(R.id.tv));
        this.cb = ((CheckBox) findViewById(R.id.cb));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Inflates with this view as the parent, so the check box and label become children of
            // this frame.
            inflate(getContext(), R.layout.widegt_checked_list_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * A view constructed in code gets no onFinishInflate call, so this method makes it to inflate
     * and bind the views.
     */
    public static CheckedListItem build(Context context) {
        CheckedListItem_ instance_ = new CheckedListItem_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CheckedListItem build(Context context, AttributeSet attrs) {
        CheckedListItem_ instance_ = new CheckedListItem_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CheckedListItem build(Context context, AttributeSet attrs, int defStyle) {
        CheckedListItem_ instance_ = new CheckedListItem_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

}
