/*
 * Inflates widget_action_bar_btn into an ActionBarBtn and binds tv and iv by id, then calls
 * initView so the stored attribute values reach the views. This happens the first time
 * onFinishInflate runs. The build methods construct an instance and call onFinishInflate
 * themselves, so a view made in code ends up in the same state as one inflated from XML.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class ActionBarBtn_
    extends ActionBarBtn
{

    /**
     * Set on the first onFinishInflate, so a later call does not inflate the layout a second time
     * and add duplicate children.
     */
    private boolean mAlreadyInflated_ = false;
    private Context context_;

    public ActionBarBtn_(Context context) {
        super(context);
        init_();
    }

    public ActionBarBtn_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ActionBarBtn_(Context context, AttributeSet attrs, int defStyle) {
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
     * Binds the views before initView runs, because initView writes to iv and tv.
     */
    private void afterSetContentView_() {
        this.tv = ((TextView) findViewById(R.id.tv));
        this.iv = ((ImageView) findViewById(R.id.iv));
        initView();
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Inflates the layout with this view as the parent, so its children are added under
            // this frame.
            inflate(getContext(), R.layout.widget_action_bar_btn, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * A view constructed in code gets no onFinishInflate from the framework, so this method calls
     * it to inflate and bind before returning.
     */
    public static ActionBarBtn build(Context context) {
        ActionBarBtn_ instance_ = new ActionBarBtn_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ActionBarBtn build(Context context, AttributeSet attrs) {
        ActionBarBtn_ instance_ = new ActionBarBtn_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ActionBarBtn build(Context context, AttributeSet attrs, int defStyle) {
        ActionBarBtn_ instance_ = new ActionBarBtn_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

}
