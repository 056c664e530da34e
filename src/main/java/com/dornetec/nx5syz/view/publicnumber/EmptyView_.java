/*
 * Subclass of EmptyView that inflates the publicnumber_empty_view layout into itself and offers a
 * static build method for each constructor form. The mAlreadyInflated_ flag keeps the layout from
 * being added twice, since build calls onFinishInflate itself and the framework may call it again.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.dornetec.nx5syz.R;

public final class EmptyView_ extends EmptyView {

  private boolean mAlreadyInflated_ = false;

  private Context context_;

  public EmptyView_(Context context) {
    super(context);
    init_();
  }

  public EmptyView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public EmptyView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  @Override
  public void onFinishInflate() {
    if (!mAlreadyInflated_) {
      mAlreadyInflated_ = true;
      inflate(getContext(), R.layout.publicnumber_empty_view, this);
      afterSetContentView_();
    }
    super.onFinishInflate();
  }

  private void init_() {
    context_ = getContext();
    if (context_ instanceof Activity) {
      Activity activity = ((Activity) context_);
    }
  }

  /**
   * A view created in code gets no inflation callback, so build triggers onFinishInflate itself to
   * add the layout's children.
   */
  public static EmptyView build(Context context) {
    EmptyView_ instance = new EmptyView_(context);
    instance.onFinishInflate();
    return instance;
  }

  private void afterSetContentView_() {
  }

  public static EmptyView build(Context context, AttributeSet attrs) {
    EmptyView_ instance = new EmptyView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static EmptyView build(Context context, AttributeSet attrs, int defStyle) {
    EmptyView_ instance = new EmptyView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

}
