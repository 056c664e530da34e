/*
 * Generated subclass that does the wiring InfoHead's annotations describe. On the first
 * onFinishInflate it inflates the header layout into itself, binds the view fields by id, and
 * attaches click listeners that call the header's handlers. It overrides getRealTimeUserInfo to
 * run the parent body on BackgroundExecutor, and updateUserInfo to post the parent body to a
 * Handler. The refresh therefore runs off the thread that built the view, and its result is
 * applied back on that thread. The static build methods construct an instance and trigger
 * inflation directly, for creation from code.
 */
package com.dornetec.nx5syz.view.oneself;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.vo.user.BaseLoginVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class InfoHead_ 
	extends InfoHead
	{
	 /**
	  * Makes repeated onFinishInflate calls inflate the layout only once.
	  */
	 private boolean mAlreadyInflated_ = false;

	 private Context context_;

	 /**
	  * Created during construction, so it posts to the Looper of the thread that constructed the
	  * view.
	  */
	 private Handler handler_ = new Handler();

	 public InfoHead_(Context context) {
	  super(context);
	  init_();
	 }

	 public InfoHead_(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  init_();
	 }

	 public InfoHead_(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	  init_();
	 }

	 private void init_() {
	  context_ = getContext();
	  if (context_ instanceof Activity) {
	   Activity activity = ((Activity) context_);
	  }
	 }

	 private void afterSetContentView_() {
	  // Fields are bound here, not in the constructors, because the children only exist after
	  // inflate.
	  headIV = ((ImageView) findViewById(R.id.headIV));
	  usernameTV = ((TextView) findViewById(R.id.usernameTV));
	  jingyanTV = ((TextView) findViewById(R.id.jingyanTV));
	  levelTV = ((TextView) findViewById(R.id.levelTV));
	  tvRxzs = ((TextView) findViewById(R.id.tvRxzs));
	  {
	   View view = findViewById(R.id.headIV);
	   // A missing child is skipped without error, so the layout may leave out any clickable view.
	   if (view!= null) {
	    view.setOnClickListener(new OnClickListener() {
	     @Override
	     public void onClick(View view) {
	      InfoHead_.this.onSetHead();
	     }
	    });
	   }
	  }
	  {
	   View view = findViewById(R.id.changeusernameRL);
	   if (view!= null) {
	    view.setOnClickListener(new OnClickListener() {
	     @Override
	     public void onClick(View view) {
	      InfoHead_.this.onChangeName();
	     }
	    });
	   }
	  }
	  {
	   View view = findViewById(R.id.ll_sort_list);
	   if (view!= null) {
	    view.setOnClickListener(new OnClickListener() {
	     @Override
	     public void onClick(View view) {
	      InfoHead_.this.llSortClick();
	     }
	    });
	   }
	  }
	  {
	   View view = findViewById(R.id.ll_help);
	   if (view!= null) {
	    view.setOnClickListener(new OnClickListener() {
	     @Override
	     public void onClick(View view) {
	      InfoHead_.this.goHelp();
	     }
	    });
	   }
	  }
	 }

	 @Override
	 public void onFinishInflate() {
	  if (!mAlreadyInflated_) {
	   mAlreadyInflated_ = true;
	   // Adds the layout's children directly under this FrameLayout.
	   inflate(getContext(), R.layout.oneself_infohead, this);
	   afterSetContentView_();
	  }
	  // The parent callback runs on every call, even when inflation is skipped.
	  super.onFinishInflate();
	 }

	 public static InfoHead build(Context context) {
	  InfoHead_ instance = new InfoHead_(context);
	  // Called by hand because a view created in code gets no framework inflate callback.
	  instance.onFinishInflate();
	  return instance;
	 }

	 public static InfoHead build(Context context, AttributeSet attrs) {
	  InfoHead_ instance = new InfoHead_(context, attrs);
	  instance.onFinishInflate();
	  return instance;
	 }

	 public static InfoHead build(Context context, AttributeSet attrs, int defStyle) {
	  InfoHead_ instance = new InfoHead_(context, attrs, defStyle);
	  instance.onFinishInflate();
	  return instance;
	 }

	 @Override
	 public void updateUserInfo(final BaseLoginVo bVo) {
	  handler_.post(new Runnable() {
	   @Override
	   public void run() {
	    try {
	     // A runtime exception from the update is logged instead of propagated, so the previous
	     // values stay on screen.
	     InfoHead_.super.updateUserInfo(bVo);
	    } catch (final RuntimeException e) {
	     Log.e("InfoHead_", "A runtime exception was thrown while executing code in a runnable", e);
	    }
	   }
	  }
	  );
	 }

	 @Override
	 public void getRealTimeUserInfo(final LoginVo lv) {
	  // BackgroundExecutor takes the network re-login off the calling thread; its result comes
	  // back through the overridden updateUserInfo.
	  BackgroundExecutor.execute(new Runnable() {
	   @Override
	   public void run() {
	    try {
	     InfoHead_.super.getRealTimeUserInfo(lv);
	    } catch (final RuntimeException e) {
	     Log.e("InfoHead_", "A runtime exception was thrown while executing code in a runnable", e);
	    }
	   }
	  }
	  );
	 }

	}
