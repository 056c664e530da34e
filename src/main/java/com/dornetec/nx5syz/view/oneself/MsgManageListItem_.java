/*
 * Subclass of MsgManageListItem that inflates oneself_msg_manage_item into itself. It has no
 * fields or clicks to bind, so setup is only that inflation, done once in onFinishInflate. The
 * build factories call that method themselves, so rows created in code come out inflated.
 */
package com.dornetec.nx5syz.view.oneself;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.dornetec.nx5syz.R;

public final class MsgManageListItem_ extends MsgManageListItem {
    private Context context_;
    /**
     * Set on the first onFinishInflate, so a later call, for example from the framework after a
     * build factory, does not add the layout again.
     */
    private boolean mAlreadyInflated_ = false;

    public MsgManageListItem_(Context context) {
        super(context);
        init_();
    }

    public MsgManageListItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MsgManageListItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
    }

    private void afterSetContentView_() {
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.oneself_msg_manage_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Used by the list adapter for new rows; the returned row already has its child views.
     */
    public static MsgManageListItem build(Context context) {
        MsgManageListItem_ instance = new MsgManageListItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static MsgManageListItem build(Context context, AttributeSet attrs) {
        MsgManageListItem_ instance = new MsgManageListItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MsgManageListItem build(Context context, AttributeSet attrs, int defStyle) {
        MsgManageListItem_ instance = new MsgManageListItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
