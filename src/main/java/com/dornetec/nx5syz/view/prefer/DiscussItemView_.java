/*
 * Subclass that inflates notice_discuss_item into itself on the first onFinishInflate and stores
 * its four child views in DiscussItemView's fields. The build methods trigger onFinishInflate
 * directly, since a view made in code never gets that call from an inflater. mAlreadyInflated_
 * stops a second inflation if onFinishInflate runs again, for example when the view also comes
 * from XML.
 */
package com.dornetec.nx5syz.view.prefer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class DiscussItemView_ extends DiscussItemView {
    
    private Context context_;
    /**
     * Flipped before inflating, so any later onFinishInflate reaches only the super call.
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

    /**
     * Returns a view whose fields are already bound and ready for init.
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

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
    }

    /**
     * An id with no match in the layout leaves its field null.
     */
    private void afterSetContentView_() {
        timeTV = ((TextView) findViewById(R.id.time_tv));
        contentTV = ((TextView) findViewById(R.id.content_tv));
        nameTV = ((TextView) findViewById(R.id.username_tv));
        userIV = ((ImageView) findViewById(R.id.user_iv));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // With this as root, the row's views hang directly under this RelativeLayout.
            inflate(getContext(), R.layout.notice_discuss_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

}
