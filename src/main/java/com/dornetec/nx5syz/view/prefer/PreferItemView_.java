/*
 * Subclass of PreferItemView that inflates the prefer_list_item layout into itself and binds the
 * five child views that the parent declares. Each constructor records the context. onFinishInflate
 * inflates the layout once, guarded by a flag, and then looks up the views. The static build
 * methods construct an instance and call onFinishInflate themselves, so a view made in code is
 * ready when it is returned.
 */
package com.dornetec.nx5syz.view.prefer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class PreferItemView_ extends PreferItemView {
    private Context context_;
    /**
     * Set on the first onFinishInflate call so the layout is inflated only once, whether that call
     * comes from build or from XML inflation.
     */
    private boolean mAlreadyInflated_ = false;

    public PreferItemView_( Context context) {
        super(context);
        init_();
    }

    public PreferItemView_( Context context,  AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PreferItemView_( Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity context_ = (Activity) this.context_;
        }
    }

    private void afterSetContentView_() {
        // Has to run after inflate, because before it the children with these ids are not yet in
        // the view and findViewById would return null.
        tvContent = ((TextView) findViewById(R.id.tv_content));
        timeTV = ((TextView) findViewById(R.id.time_tv));
        titleTV = ((TextView) findViewById(R.id.title_tv));
        tvCourt = ((TextView) findViewById(R.id.tv_court));
        ivImg = ((ImageView) findViewById(R.id.iv_img));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.prefer_list_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static PreferItemView build( Context context) {
        PreferItemView_ instance = new PreferItemView_(context);
        // Called by hand because a view created with new is not inflated from XML, so the
        // framework never calls onFinishInflate on it.
        instance.onFinishInflate();
        return instance;
    }

    public static PreferItemView build( Context context,  AttributeSet attrs) {
        PreferItemView_ instance = new PreferItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PreferItemView build( Context context,  AttributeSet attrs, int defStyle) {
        PreferItemView_ instance = new PreferItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
