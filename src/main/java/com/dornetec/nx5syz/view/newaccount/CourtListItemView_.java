/*
 * Subclass of CourtListItemView that inflates its layout into itself and looks up the three
 * TextViews by id. Each constructor records the context. onFinishInflate does the one-time
 * inflation and binding. Each static build constructs an instance and calls onFinishInflate
 * itself, because creating the view in code does not trigger that callback.
 */
package com.dornetec.nx5syz.view.newaccount;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class CourtListItemView_
    extends CourtListItemView
{

    private Context context_;
    /**
     * Set on the first onFinishInflate, so the layout is inflated and bound only once even if both
     * the framework and build call it.
     */
    private boolean mAlreadyInflated_ = false;

    public CourtListItemView_(Context context) {
        super(context);
        init_();
    }

    public CourtListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CourtListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    private void afterSetContentView_() {
        distanceTV = ((TextView) findViewById(R.id.distanceTV));
        addTV = ((TextView) findViewById(R.id.addTV));
        courtNameTV = ((TextView) findViewById(R.id.courtNameTV));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Inflates with this view as parent, so the layout's children become children of this
            // FrameLayout and the findViewById calls in afterSetContentView_ can reach them.
            inflate(getContext(), R.layout.newaccount_court_list_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static CourtListItemView build(Context context) {
        CourtListItemView_ instance = new CourtListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CourtListItemView build(Context context, AttributeSet attrs) {
        CourtListItemView_ instance = new CourtListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CourtListItemView build(Context context, AttributeSet attrs, int defStyle) {
        CourtListItemView_ instance = new CourtListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
