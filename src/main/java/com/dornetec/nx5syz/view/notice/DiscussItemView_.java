/*
 * Concrete subclass of DiscussItemView that inflates notice_discuss_item into itself and binds the
 * four reply views by id. Each build overload creates the view in code and calls onFinishInflate
 * by hand, since no inflater does it for views built this way. mAlreadyInflated_ keeps the
 * inflate-and-bind step to a single run, so a later framework call to onFinishInflate does not add
 * the layout twice. Callers must use build, not a bare constructor, before calling init, or the
 * view fields stay null.
 */
package com.dornetec.nx5syz.view.notice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class DiscussItemView_
        extends DiscussItemView
{

    private Context context_;
    /**
     * Set on the first onFinishInflate; later calls skip straight to the super call.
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
            Activity _act = ((Activity) context_);
        }
    }

    /**
     * Binds fields only after inflation, because findViewById searches this view's own children.
     */
    private void afterSetContentView_() {
        contentTV = ((TextView) findViewById(R.id.content_tv));
        timeTV = ((TextView) findViewById(R.id.time_tv));
        userIV = ((ImageView) findViewById(R.id.user_iv));
        nameTV = ((TextView) findViewById(R.id.username_tv));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // With this as the root, the item layout's children are attached directly to this
            // RelativeLayout.
            inflate(getContext(), R.layout.notice_discuss_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static DiscussItemView build(Context context) {
        DiscussItemView_ instance = new DiscussItemView_(context);
        // Inflation happens here rather than in the constructor, so the returned view is ready for
        // init.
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
