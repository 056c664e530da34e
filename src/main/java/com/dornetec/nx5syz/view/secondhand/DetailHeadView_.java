/*
 * Subclass of DetailHeadView that inflates second_hand_detail_head into itself, looks up each
 * bound view by id and wires the delete and phone clicks to onDelete and onTvPhoneClick. The build
 * methods create an instance and call onFinishInflate directly, because a view made in code is
 * never inflated from XML and would otherwise stay empty. mAlreadyInflated_ keeps the layout from
 * being added twice when the system also calls onFinishInflate.
 */
package com.dornetec.nx5syz.view.secondhand;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class DetailHeadView_ extends DetailHeadView {
    private Context context_;
    /**
     * Set on the first onFinishInflate so that later calls skip inflating.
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
            final Activity context_ = (Activity) this.context_;
        }
    }
    
    /**
     * Must run after inflate, because findViewById only finds the children that the layout has
     * just added.
     */
    private void afterSetContentView_() {
        timeTV = ((TextView) findViewById(R.id.time_tv));
        llPhone = findViewById(R.id.llPhone);
        tvPhone = ((TextView) findViewById(R.id.tvPhone));
        senderIconIv = ((ImageView) findViewById(R.id.senderIconIv));
        createrTV = ((TextView) findViewById(R.id.creater_tv));
        titleTV = ((TextView) findViewById(R.id.title_tv));
        countTv = ((TextView) findViewById(R.id.count_tv));
        img_selector_frgmt = ((FrameLayout) findViewById(R.id.img_selector_frgmt));
        delete_Tv = ((TextView) findViewById(R.id.delete_tv));
        tvCourt = ((TextView) findViewById(R.id.tv_court));
        contentTV = ((TextView) findViewById(R.id.content_tv));
        {
            View view = findViewById(R.id.delete_tv);
            // A view missing from the layout is skipped rather than given a listener.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DetailHeadView_.this.onDelete();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.tvPhone);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DetailHeadView_.this.onTvPhoneClick();
                    }
                });
            }
        }
    }
    
    @Override
    public void onFinishInflate() {
        // When the view comes from XML the system calls this method; build calls it directly.
        // Either way, the layout is inflated only once.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.second_hand_detail_head, this);
            afterSetContentView_();
        }
        // The superclass call runs on every call, whether or not the flag was already set.
        super.onFinishInflate();
    }
    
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
