/*
 * A subclass of TitleBar that inflates widget_titlebar into itself, assigns the title and action
 * text fields by id, and sends back-button clicks to onBackClick. A flag limits inflation to the
 * first onFinishInflate call, whether that call comes from the layout inflater or from a build
 * factory. The factories create an instance from code and call onFinishInflate directly, so the
 * returned bar already has its children and fields set.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class TitleBar_
    extends TitleBar
{

    private Context context_;
    private boolean mAlreadyInflated_ = false;

    public TitleBar_(Context context) {
        super(context);
        init_();
    }

    public TitleBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TitleBar_(Context context, AttributeSet attrs, int defStyle) {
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
     * Must follow inflation, since findViewById searches only attached children; the action button
     * is not wired here and is reached through getActionBtn.
     */
    private void afterSetContentView_() {
        actionTV = ((TextView) findViewById(R.id.action_tv));
        titleTV = ((TextView) findViewById(R.id.title_tv));
        {
            View view = findViewById(R.id.back_btn);
            // With no back button in the layout, no listener is set.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }

                }
                );
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Attaches the inflated views as children of this frame layout.
            inflate(getContext(), R.layout.widget_titlebar, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Lets code create a ready title bar without a layout file declaring it.
     */
    public static TitleBar build(Context context) {
        TitleBar_ instance = new TitleBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TitleBar build(Context context, AttributeSet attrs) {
        TitleBar_ instance = new TitleBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TitleBar build(Context context, AttributeSet attrs, int defStyle) {
        TitleBar_ instance = new TitleBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
