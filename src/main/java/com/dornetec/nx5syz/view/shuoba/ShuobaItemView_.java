/*
 * Does the work that the parent's annotations ask for. It inflates the row layout into itself
 * once, then binds each annotated field by its id. The build factories call onFinishInflate
 * themselves, because a view made in code never gets that callback; views inflated from XML get it
 * from the framework. The flag stops the layout being added twice when both paths run.
 */
package com.dornetec.nx5syz.view.shuoba;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class ShuobaItemView_
    extends ShuobaItemView
{

    private Context context_;
    private boolean mAlreadyInflated_ = false;

    public ShuobaItemView_(Context context) {
        super(context);
        init_();
    }

    public ShuobaItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShuobaItemView_(Context context, AttributeSet attrs, int defStyle) {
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
     * Must run after the inflate call. Before it, these ids are not in the hierarchy, so each
     * lookup returns null.
     */
    private void afterSetContentView_() {
        ivUser = ((ImageView) findViewById(R.id.ivUser));
        timeTV = ((TextView) findViewById(R.id.time_tv));
        ivImg = ((ImageView) findViewById(R.id.iv_img));
        comment_tv = ((TextView) findViewById(R.id.comment_tv));
        tvContent = ((TextView) findViewById(R.id.tv_content));
        senderTV = ((TextView) findViewById(R.id.sender_tv));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.shuoba_list_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Create rows in code through a build factory, not a constructor: a bare constructor leaves
     * every bound field null.
     */
    public static ShuobaItemView build(Context context) {
        ShuobaItemView_ instance = (new ShuobaItemView_(context));
        instance.onFinishInflate();
        return instance;
    }

    public static ShuobaItemView build(Context context, AttributeSet attrs) {
        ShuobaItemView_ instance = (new ShuobaItemView_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public static ShuobaItemView build(Context context, AttributeSet attrs, int defStyle) {
        ShuobaItemView_ instance = (new ShuobaItemView_(context, attrs, defStyle));
        instance.onFinishInflate();
        return instance;
    }

}
