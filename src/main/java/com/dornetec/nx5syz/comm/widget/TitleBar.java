/*
 * A frame layout title bar with title and action text views and a back button that finishes its
 * host Activity. The text fields are assigned by TitleBar_ after it inflates widget_titlebar, so
 * setTitle, setActionText and getTitleView need that step to have run.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_titlebar)
public class TitleBar extends FrameLayout {

    @ViewById(R.id.title_tv)
    TextView titleTV;
    @ViewById(R.id.action_tv)
    TextView actionTV;

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Runs after the parent constructor has read attributes, so this id replaces any id given
        // in the layout and every instance gets the same id.
        setId(R.id.titlebar);
    }

    @Click(R.id.back_btn)
    void onBackClick() {
        Context con = getContext();
        // Only a context that is itself an Activity is finished; otherwise the tap does nothing.
        if (con instanceof Activity) {
            ((Activity) con).finish();
        }
    }

    /**
     * Looks the button up on each call, so it returns null before inflation or if the layout lacks
     * the id.
     */
    public ImageButton getBackBtn() {
        return (ImageButton) findViewById(R.id.back_btn);
    }

    public ImageButton getActionBtn() {
        return (ImageButton) findViewById(R.id.title_action_btn);
    }

    public void setActionText(String s) {
        actionTV.setText(s);
    }

    public TextView getTitleView() {
        return titleTV;
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }
}
