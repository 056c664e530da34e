/*
 * Concrete subclass of DiscussItemView that inflates notice_discuss_item into itself and binds the
 * four child views to the parent's fields by id. The build methods call onFinishInflate right
 * after construction so a view made in code gets its children, and a flag keeps the inflation to a
 * single run.
 */
package com.dornetec.nx5syz.view.shuoba;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class DiscussItemView_
    extends DiscussItemView
{

    private android.content.Context context_;
    /**
     * Guards against inflating the layout a second time when onFinishInflate runs again.
     */
    private boolean mAlreadyInflated_ = false;

    public DiscussItemView_(Context context) {
        super(context);
        init_();
    }

    public DiscussItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DiscussItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    /**
     * Must follow inflate; until the layout is attached, these lookups return null and init would
     * fail on the fields.
     */
    private void afterSetContentView_() {
        nameTV = ((TextView) findViewById(R.id.username_tv));
        userIV = ((ImageView) findViewById(R.id.user_iv));
        timeTV = ((TextView) findViewById(R.id.time_tv));
        contentTV = ((TextView) findViewById(R.id.content_tv));
    }

    @Override
    public void onFinishInflate() {
        // The first call inflates and binds; later calls only pass through to the superclass.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.notice_discuss_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * A DiscussItemView obtained this way is ready for init to be called immediately.
     */
    public static DiscussItemView build(Context context) {
        DiscussItemView_ instance = new DiscussItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DiscussItemView build(Context context, AttributeSet attrs) {
        DiscussItemView_ instance = new DiscussItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DiscussItemView build(Context context, AttributeSet attrs, int defStyle) {
        DiscussItemView_ instance = new DiscussItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
