/*
 * Subclass of NumberItemView that inflates the list row layout into itself, binds the three text
 * fields and wires the report and call buttons to onReport and onCall. It also moves doCountsAdd
 * off the UI thread. Inflation happens once per instance, guarded by mAlreadyInflated_, whether
 * build or the framework triggers it.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class NumberItemView_ extends NumberItemView {

  private boolean mAlreadyInflated_ = false;

  private Context context_;

  public NumberItemView_(Context context) {
    super(context);
    init_();
  }

  public NumberItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public NumberItemView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  @Override
  public void onFinishInflate() {
    if (!mAlreadyInflated_) {
      mAlreadyInflated_ = true;
      // Field binding must follow this inflate, because findViewById finds nothing before the
      // children exist.
      inflate(getContext(), R.layout.publicnumner_list_item, this);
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

  public static NumberItemView build(Context context) {
    NumberItemView_ instance = new NumberItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  private void afterSetContentView_() {
    tvPhoneRemark = ((TextView) findViewById(R.id.tvPhoneRemark));
    numberTV = ((TextView) findViewById(R.id.numberTV));
    nameTV = ((TextView) findViewById(R.id.nameTV));
    View view_report_btn = findViewById(R.id.report_btn);
    // Each button gets its listener only if the layout contains it.
    if (view_report_btn!= null) {
      view_report_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          NumberItemView_.this.onReport();
        }
      });
    }
    View view_call_btn = findViewById(R.id.call_btn);
    if (view_call_btn!= null) {
      view_call_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          NumberItemView_.this.onCall();
        }
      });
    }
  }

  public static NumberItemView build(Context context, AttributeSet attrs) {
    NumberItemView_ instance = new NumberItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static NumberItemView build(Context context, AttributeSet attrs, int defStyle) {
    NumberItemView_ instance = new NumberItemView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void doCountsAdd(final String addType) {
    // The parent method runs through BackgroundExecutor, so onCall returns and opens the dialer
    // without waiting for the request.
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          NumberItemView_.super.doCountsAdd(addType);
        } catch (RuntimeException e) {
          Log.e("NumberItemView_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }

}
