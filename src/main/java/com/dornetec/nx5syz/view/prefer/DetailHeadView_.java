/*
 * Subclass that does the layout work DetailHeadView's annotations ask for. On the first
 * onFinishInflate it inflates prefer_detail_head into itself, copies each child view by id into
 * the parent's fields, and routes clicks on delete_tv and tvPhone to onDelete and onTvPhoneClick.
 * The build methods call onFinishInflate themselves because a view created in code gets no such
 * call from a layout inflater. The mAlreadyInflated_ flag keeps the layout from being inflated
 * twice when the view also comes from XML.
 */
package com.dornetec.nx5syz.view.prefer;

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
     * Set before inflating, so a second onFinishInflate reaches only the super call.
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

    /**
     * Construct, then inflate and bind at once, so the returned view's fields are ready for use.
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

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
    }

    /**
     * Runs right after inflation. An id missing from the layout leaves its field null and, for the
     * two clickable views, attaches no listener.
     */
    private void afterSetContentView_() {
        tvPhone = ((TextView) findViewById(R.id.tvPhone));
        createrTV = ((TextView) findViewById(R.id.creater_tv));
        llDeadLine = ((android.view.View) findViewById(R.id.ll_dead_line));
        senderIconIv = ((ImageView) findViewById(R.id.senderIconIv));
        llPhone = ((android.view.View) findViewById(R.id.llPhone));
        titleTV = ((TextView) findViewById(R.id.title_tv));
        img_selector_frgmt = ((FrameLayout) findViewById(R.id.img_selector_frgmt));
        tvCourt = ((TextView) findViewById(R.id.tv_court));
        timeTV = ((TextView) findViewById(R.id.time_tv));
        contentTV = ((TextView) findViewById(R.id.content_tv));
        tvValidateTime = ((TextView) findViewById(R.id.tv_validate_time));
        countTv = ((TextView) findViewById(R.id.count_tv));
        delete_Tv = ((TextView) findViewById(R.id.delete_tv));
        {
            View view = findViewById(R.id.delete_tv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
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
                view.setOnClickListener(new View.OnClickListener() {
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
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Passing this as root attaches the layout's views as children of this RelativeLayout.
            inflate(getContext(), R.layout.prefer_detail_head, this);
            afterSetContentView_();
        }
        // The super call runs on every invocation, including the guarded repeat.
        super.onFinishInflate();
    }

}
