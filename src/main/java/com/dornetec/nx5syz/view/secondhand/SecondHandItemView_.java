/*
 * Subclass of SecondHandItemView that inflates second_hand_list_item into itself and binds the
 * annotated fields to the inflated children. Each constructor runs init_, which keeps the context.
 * Inflation happens in onFinishInflate, which the framework calls after XML inflation and the
 * build methods call themselves for views made in code. A flag stops the layout being inflated
 * twice when both paths reach onFinishInflate.
 */
package com.dornetec.nx5syz.view.secondhand;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class SecondHandItemView_ extends SecondHandItemView {

    private Context context_;
    /**
     * Guards onFinishInflate so the row layout is added to this view only once.
     */
    private boolean mAlreadyInflated_ = false;

    public SecondHandItemView_(Context context) {
        super(context);
        init_();
    }

    public SecondHandItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SecondHandItemView_(Context context, AttributeSet attrs, int defStyle) {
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
     * Must run after inflation; before that, findViewById returns null for these ids.
     */
    private void afterSetContentView_() {
        ivImg = ((ImageView) findViewById(R.id.iv_img));
        tvCourt = ((TextView) findViewById(R.id.tv_court));
        timeTV = ((TextView) findViewById(R.id.time_tv));
        titleTV = ((TextView) findViewById(R.id.title_tv));
        tvContent = ((TextView) findViewById(R.id.tv_content));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Inflates with this view as the root, so the layout's children become its children.
            inflate(getContext(), R.layout.second_hand_list_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * A view built in code never gets onFinishInflate from the framework, so each build method
     * calls it to inflate and bind the row before returning.
     */
    public static SecondHandItemView build(Context context) {
        SecondHandItemView_ instance = new SecondHandItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SecondHandItemView build(Context context, AttributeSet attrs) {
        SecondHandItemView_ instance = new SecondHandItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SecondHandItemView build(Context context, AttributeSet attrs, int defStyle) {
        SecondHandItemView_ instance = new SecondHandItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
