/*
 * Generated companion to InfoLoginNo. The first onFinishInflate inflates the logged-out layout
 * into the view and connects the register and login buttons to newAccount and onLogin. The build
 * methods create an instance and run that inflation at once, for views made from code rather than
 * XML.
 */
package com.dornetec.nx5syz.view.oneself;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dornetec.nx5syz.R;

public final class InfoLoginNo_ 
	extends InfoLoginNo
{
	/**
	 * Makes repeated onFinishInflate calls inflate the layout only once.
	 */
	private boolean mAlreadyInflated_ = false;

	private Context context_;

	public InfoLoginNo_(Context context) {
		super(context);
		init_();
	}

	public InfoLoginNo_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public InfoLoginNo_(Context context, AttributeSet attrs, int defStyle) {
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
	 * Listeners are attached only after inflation, when the buttons exist; a button missing from
	 * the layout is skipped.
	 */
	private void afterSetContentView_() {
		{
			View view = findViewById(R.id.newaccountBtn);
			if (view!= null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						InfoLoginNo_.this.newAccount();
					}
				});
			}
		}
		{
			View view = findViewById(R.id.loginBtn);
			if (view!= null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						InfoLoginNo_.this.onLogin();
					}
				});
			}
		}
	}

	@Override
	public void onFinishInflate() {
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			// Inflates into this FrameLayout, so the buttons become its children.
			inflate(getContext(), R.layout.oneself_login_no, this);
			afterSetContentView_();
		}
		// The parent callback runs on every call, even when inflation is skipped.
		super.onFinishInflate();
	}

	public static InfoLoginNo build(Context context) {
		InfoLoginNo_ instance = new InfoLoginNo_(context);
		// Invoked by hand because a view made in code gets no framework inflate callback.
		instance.onFinishInflate();
		return instance;
	}

	public static InfoLoginNo build(Context context, AttributeSet attrs) {
		InfoLoginNo_ instance = new InfoLoginNo_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static InfoLoginNo build(Context context, AttributeSet attrs, int defStyle) {
		InfoLoginNo_ instance = new InfoLoginNo_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

}
