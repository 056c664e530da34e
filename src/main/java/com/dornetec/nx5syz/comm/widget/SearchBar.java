/*
 * A frame layout with two modes built on the same child views: an editable search bar that passes
 * non-empty keywords to an OnSearch listener, or a static tip line with an icon that runs a
 * caller's click listener. enableSearch and still switch between the modes only by changing
 * visibility and clearing or setting the tip text and listener. The child view fields are assigned
 * by the SearchBar_ subclass after it inflates the layout, so these methods need that step to have
 * run first.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 用于搜索
 */
@EViewGroup(R.layout.widget_searchbar)
public class SearchBar extends FrameLayout {

    /**
     * 成为搜索条
     * 
     * @param onSearch
     *            点击搜索按钮后的回调
     * @param canBack
     *            是否显示返回按钮
     */
    public void enableSearch(OnSearch onSearch, boolean canBack) {
        setOnSearchLis(onSearch);
        tipTV.setVisibility(View.GONE);
        keywordET.setVisibility(View.VISIBLE);
        searchBtn.setVisibility(View.VISIBLE);

        // The back button shows only when canBack is true; in tip mode it is always hidden.
        back_btn.setVisibility(canBack ? View.VISIBLE : View.GONE);

        searchIconIV.setVisibility(View.GONE);
        tipTV.setText(null);
        // The tip's text and listener are cleared so an earlier still() setup cannot fire while it
        // is hidden.
        tipTV.setOnClickListener(null);
    }

    /**
     * Tip mode: shows only the tip text and search icon, and a tap on the tip runs onClick.
     */
    public void still(View.OnClickListener onClick, String tip) {
        tipTV.setVisibility(View.VISIBLE);
        keywordET.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        back_btn.setVisibility(View.GONE);

        searchIconIV.setVisibility(View.VISIBLE);
        tipTV.setText(tip);
        tipTV.setOnClickListener(onClick);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBar(Context context) {
        super(context);
    }

    /**
     * Each field is null until SearchBar_ looks it up by its id after inflation.
     */
    @ViewById
    View rootV;
    @ViewById
    ImageButton searchBtn;
    @ViewById
    ImageButton back_btn;
    @ViewById
    EditText keywordET;
    @ViewById
    TextView tipTV;
    @ViewById
    ImageView searchIconIV;

    @Click(R.id.searchBtn)
    void onSearch() {
        String keyword = keywordET.getText().toString();
        // An empty box or a missing listener gives no call; "  " still passes, because isEmpty
        // checks only the length.
        if (lis != null && !TextUtils.isEmpty(keyword))
            lis.search(keyword);
    }

    public void setText(String s) {
        // Guards against a call made before inflation has assigned the field.
        if (keywordET != null) {
            keywordET.setText(s);
        }
    }

    @Click(R.id.back_btn)
    void onBackClick() {
        Context con = getContext();
        // Finishes the screen only when the view's context is an Activity itself; with any other
        // context the tap does nothing.
        if (con instanceof Activity) {
            ((Activity) con).finish();
        }
    }

    public void setBGColor(int color) {
        rootV.setBackgroundColor(color);
    }

    private OnSearch lis;

    public void setOnSearchLis(OnSearch lis) {
        this.lis = lis;
    }

    public static interface OnSearch {
        void search(String keyword);
    }
}
