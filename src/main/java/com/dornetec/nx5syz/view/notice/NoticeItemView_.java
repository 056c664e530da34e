/*
 * Subclass of NoticeItemView that inflates notice_list_item into itself and binds the child views
 * to the parent's @ViewById fields. The static build methods construct the view and then call
 * onFinishInflate directly. The layout is therefore inflated and the fields bound before init is
 * used.
 */
package com.dornetec.nx5syz.view.notice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class NoticeItemView_ extends NoticeItemView {

    private Context context_;
    /**
     * Starts false so the first onFinishInflate inflates; afterwards it stays true.
     */
    private boolean mAlreadyInflated_ = false;

    public NoticeItemView_(Context context) {
        super(context);
        init_();
    }

    public NoticeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NoticeItemView_(Context context, AttributeSet attrs, int defStyle) {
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
     * Inflates the layout only once, even when called again by build().
     */
    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Using this view as the root attaches the layout's views as children, so findViewById
            // below finds them.
            inflate(getContext(), R.layout.notice_list_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    private void afterSetContentView_() {
        // Must run after the inflate above, or findViewById would find no children and the fields
        // would stay null.
        vIv = ((ImageView) findViewById(R.id.vIv));
        replyCountTV = ((TextView) findViewById(R.id.reply_count_tv));
        timeTV = ((TextView) findViewById(R.id.time_tv));
        titleTV = ((TextView) findViewById(R.id.title_tv));
        senderTV = ((TextView) findViewById(R.id.sender_tv));
    }

    /**
     * Context-only overload, the one NoticeListAdp uses; calling onFinishInflate here inflates and
     * binds at once.
     */
    public static NoticeItemView build(Context context) {
        NoticeItemView_ instance = new NoticeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static NoticeItemView build(Context context, AttributeSet attrs) {
        NoticeItemView_ instance = new NoticeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NoticeItemView build(Context context, AttributeSet attrs, int defStyle) {
        NoticeItemView_ instance = new NoticeItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
