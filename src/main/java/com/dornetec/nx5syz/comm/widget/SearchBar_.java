/*
 * A subclass of SearchBar that inflates widget_searchbar into itself, then looks up each child
 * view field by id and wires the search and back buttons to onSearch and onBackClick. Inflation
 * runs in onFinishInflate behind a flag, so it happens once even if that method is called both by
 * build() and by the layout inflater. The build factories create an instance from code and call
 * onFinishInflate themselves, since nothing else would call it for a view made with new.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

public final class SearchBar_
    extends SearchBar
{

    private Context context_;
    /**
     * Set on the first onFinishInflate so the layout is not inflated twice into the same view.
     */
    private boolean mAlreadyInflated_ = false;

    public SearchBar_(Context context) {
        super(context);
        init_();
    }

    public SearchBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SearchBar_(Context context, AttributeSet attrs, int defStyle) {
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
     * Must run after inflation, because findViewById searches only the children already attached.
     */
    private void afterSetContentView_() {
        rootV = ((View) findViewById(R.id.rootV));
        searchBtn = ((ImageButton) findViewById(R.id.searchBtn));
        keywordET = ((EditText) findViewById(R.id.keywordET));
        searchIconIV = ((ImageView) findViewById(R.id.searchIconIV));
        back_btn = ((ImageButton) findViewById(R.id.back_btn));
        tipTV = ((TextView) findViewById(R.id.tipTV));
        {
            View view = findViewById(R.id.searchBtn);
            // If the layout has no view with this id, no listener is attached and the click
            // handler is never reached.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onSearch();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.back_btn);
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
            // Passing this as the root attaches the layout's views as children of this frame
            // layout.
            inflate(getContext(), R.layout.widget_searchbar, this);
            afterSetContentView_();
        }
        // The parent's onFinishInflate runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    /**
     * Returns a view whose children are ready, so mode methods such as enableSearch can be called
     * at once.
     */
    public static SearchBar build(Context context) {
        SearchBar_ instance = new SearchBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SearchBar build(Context context, AttributeSet attrs) {
        SearchBar_ instance = new SearchBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SearchBar build(Context context, AttributeSet attrs, int defStyle) {
        SearchBar_ instance = new SearchBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
