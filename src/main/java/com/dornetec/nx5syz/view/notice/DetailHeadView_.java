/*
 * Concrete subclass of DetailHeadView that inflates notice_detail_head into itself, binds every
 * annotated field by id and routes delete_tv clicks to onDelete. Each build overload constructs
 * the view in code and calls onFinishInflate by hand, because no layout inflater will call it for
 * a view made this way. The mAlreadyInflated_ flag makes that work run once, even if the framework
 * later calls onFinishInflate again.
 */
package com.dornetec.nx5syz.view.notice;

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

    private Context context_;
    /**
     * Guards the one-time inflate and binding; without it a second onFinishInflate would add a
     * second copy of the layout.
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
            Activity _act = ((Activity) context_);
        }
    }

    /**
     * Must run after the layout is inflated into this view, otherwise each findViewById returns
     * null.
     */
    private void afterSetContentView_() {
        createrTV = ((TextView) findViewById(R.id.creater_tv));
        senderIconIv = ((ImageView) findViewById(R.id.senderIconIv));
        contentTV = ((TextView) findViewById(R.id.content_tv));
        delete_Tv = ((TextView) findViewById(R.id.delete_tv));
        timeTV = ((TextView) findViewById(R.id.time_tv));
        img_selector_frgmt = ((FrameLayout) findViewById(R.id.img_selector_frgmt));
        tvPhone = ((TextView) findViewById(R.id.tvPhone));
        countTv = ((TextView) findViewById(R.id.count_tv));
        titleTV = ((TextView) findViewById(R.id.title_tv));
        {
            // A null check skips the listener when the layout has no delete_tv, leaving onDelete
            // unreachable.
            View view = findViewById(R.id.delete_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DetailHeadView_.this.onDelete();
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
            // Passing this as the root attaches the layout's children directly to this
            // RelativeLayout.
            inflate(getContext(), R.layout.notice_detail_head, this);
            afterSetContentView_();
        }
        // The super call runs on every invocation, including repeats after inflation.
        super.onFinishInflate();
    }

    /**
     * A view returned from here is already inflated and bound, so DetailHeadView.build can call
     * init right after it.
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
