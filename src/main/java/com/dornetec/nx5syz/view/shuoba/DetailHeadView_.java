/*
 * Concrete subclass of DetailHeadView that inflates shuoba_detail_head into itself and looks up
 * each child view by id into the parent's fields. It also attaches onDelete as the click handler
 * of the delete label. The static build methods construct an instance and call onFinishInflate
 * directly, because a view created in code is not inflated from XML and would otherwise never
 * receive its children. mAlreadyInflated_ makes the inflation run once even if onFinishInflate is
 * called again.
 */
package com.dornetec.nx5syz.view.shuoba;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class DetailHeadView_
    extends DetailHeadView
{

    private android.content.Context context_;
    /**
     * Set on the first onFinishInflate so the layout is never inflated twice into the same view.
     */
    private boolean mAlreadyInflated_ = false;

    public DetailHeadView_(Context context) {
        super(context);
        init_();
    }

    public DetailHeadView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetailHeadView_(Context context, AttributeSet attrs, int defStyle) {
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
     * Must run after inflate; before that, findViewById finds no children and every field would
     * stay null.
     */
    private void afterSetContentView_() {
        countTv = ((TextView) findViewById(R.id.count_tv));
        delete_Tv = ((TextView) findViewById(R.id.delete_tv));
        titleTV = ((TextView) findViewById(R.id.title_tv));
        contentTV = ((TextView) findViewById(R.id.content_tv));
        img_selector_frgmt = ((FrameLayout) findViewById(R.id.img_selector_frgmt));
        timeTV = ((TextView) findViewById(R.id.time_tv));
        senderIconIv = ((ImageView) findViewById(R.id.senderIconIv));
        createrTV = ((TextView) findViewById(R.id.creater_tv));
        View view = findViewById(R.id.delete_tv);
        // If the layout has no delete_tv, no click handler is attached and onDelete is never
        // reached.
        if (view!= (null)) {
            view.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    DetailHeadView_.this.onDelete();
                }

            });
        }
    }

    @Override
    public void onFinishInflate() {
        // The guard lets both paths, framework inflation and the build methods, share this method
        // without duplicating the child views.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.shuoba_detail_head, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Each build overload calls onFinishInflate right after construction, so the returned view
     * already has its children and bound fields.
     */
    public static DetailHeadView build(Context context) {
        DetailHeadView_ instance = new DetailHeadView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailHeadView build(Context context, AttributeSet attrs) {
        DetailHeadView_ instance = new DetailHeadView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailHeadView build(Context context, AttributeSet attrs, int defStyle) {
        DetailHeadView_ instance = new DetailHeadView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
