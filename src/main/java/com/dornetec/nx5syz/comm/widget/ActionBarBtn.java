/*
 * Shows an icon and a label inside a frame, both set from the ActionBtn style attributes or later
 * through setters. The constructors that take attributes only read and store the icon resource and
 * text. initView copies them into the views once the layout is inflated and iv and tv are bound.
 * The subclass ActionBarBtn_ does that inflation and binding.
 */
package com.dornetec.nx5syz.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

/*
 * 带图标和文本的按钮，图标和文本可通过 ActionBtn 样式属性设置。
 */
@EViewGroup(R.layout.widget_action_bar_btn)
public class ActionBarBtn extends FrameLayout {

    @ViewById ImageView iv;

    @ViewById TextView tv;
    
    private int iconRes;
    
    private String name;
    
    @AfterViews
    void initView() {
        // iv and tv are bound only after inflation, so the stored attribute values reach the
        // screen here rather than in the constructor.
        iv.setImageResource(iconRes);
        tv.setText(name);
    }
    
    /**
     * Returns this so calls can be chained, as in setIcon(r).setText(s). It needs iv to be bound,
     * so call it only on an inflated view, such as one from ActionBarBtn_.build.
     */
    public ActionBarBtn setIcon(int resId) {
        iv.setImageResource(resId);
        return this;
    }
    
    public ActionBarBtn setText(String text) {
    	tv.setText(text);
    	return this;
    }
    
    public void setTextColor(int color) {
    	tv.setTextColor(color);
    }
	
	public ActionBarBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}
	
	public ActionBarBtn(Context context, AttributeSet attrs) {
	    super(context,attrs);
		init(context, attrs);
	}

	/**
	 * Skips init, so iconRes stays 0 and name stays null, and initView applies those values.
	 */
	public ActionBarBtn(Context context) {
		super(context);
	}
	
	/**
	 * Reads the ActionBtn styleable: the icon resource and the text. This runs
	 * in the constructor, before the layout is inflated, so the values are only stored here and
	 * applied later in initView.
	 */
	private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ActionBtn,   
                0, 0);   
        try{   
        	// Falls back to -1 when btnIcon is not set in the attributes.
        	iconRes = typedArray.getResourceId(R.styleable.ActionBtn_btnIcon, -1);
        	name = typedArray.getString(R.styleable.ActionBtn_btnText);
        }finally{   
        	typedArray.recycle();   
        }
	}
}
