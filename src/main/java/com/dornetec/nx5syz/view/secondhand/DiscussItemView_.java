/*
 * Subclass of DiscussItemView that inflates the notice_discuss_item layout into itself and binds
 * its content, avatar, time and name views. Construction only records the context. The layout is
 * attached on the first onFinishInflate call. The build factories make that call directly, and the
 * framework makes it after XML inflation, so inflation and binding run once either way.
 */
package com.dornetec.nx5syz.view.secondhand;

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
     * Guards onFinishInflate so the layout is inflated into this view only once, even if both a
     * build factory and the framework call it.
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
     * Must run after the layout is inflated, because before that findViewById returns null for
     * these ids.
     */
    private void afterSetContentView_() {
        contentTV = ((TextView) findViewById(R.id.content_tv));
        userIV = ((ImageView) findViewById(R.id.user_iv));
        timeTV = ((TextView) findViewById(R.id.time_tv));
        nameTV = ((TextView) findViewById(R.id.username_tv));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.notice_discuss_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Builds the view in code. Calling onFinishInflate here attaches the layout, since no inflater
     * will call it for this instance.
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
