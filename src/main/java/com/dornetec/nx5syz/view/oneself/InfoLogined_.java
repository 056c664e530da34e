/*
 * Subclass of InfoLogined that inflates its layout, binds the view fields and click handlers, and
 * runs the annotated methods on their threads. Every constructor calls initData at once, while
 * inflation and binding wait for onFinishInflate, which the build factories call themselves.
 * initCourt is posted to handler_, and setCourt and deleteCourt run on BackgroundExecutor, so
 * their calls back into initCourt still update views on the handler's thread. Each wrapped body
 * logs a RuntimeException instead of letting it escape the runnable.
 */
package com.dornetec.nx5syz.view.oneself;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class InfoLogined_ extends InfoLogined {
    private Context context_;
    /**
     * Stops the layout from being inflated twice when onFinishInflate is called more than once, as
     * the build factories do explicitly.
     */
    private boolean mAlreadyInflated_ = false;
    /**
     * The no-argument Handler takes the constructing thread's Looper, normally the main thread,
     * and posted initCourt work runs there.
     */
    private Handler handler_ = new Handler();

    public InfoLogined_(Context context) {
        super(context);
        init_();
    }

    public InfoLogined_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InfoLogined_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Runs initData from every constructor, before any child view exists.
     */
    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
        initData();
    }

    /**
     * The view fields are looked up first, then click listeners are attached, skipping any id
     * absent from the layout. initCourt comes last because its body reads the row views set here.
     */
    private void afterSetContentView_() {
        xiaoqu2TV = ((TextView) findViewById(R.id.xiaoqu2TV));
        xiaoqu2RL = findViewById(R.id.xiaoqu2RL);
        xiaoqu1RL = findViewById(R.id.xiaoqu1RL);
        xiaoqu3TV = ((TextView) findViewById(R.id.xiaoqu3TV));
        addXiaoquRL = findViewById(R.id.addXiaoquRL);
        xiaoqu1TV = ((TextView) findViewById(R.id.xiaoqu1TV));
        xiaoqu3RL = findViewById(R.id.xiaoqu3RL);
        {
            View view = findViewById(R.id.xiaoqu3TV);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTv3Click();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.actionChangePwd);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onChangePwd();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.addXiaoquRL);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addCourt();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.xiaoqu2DelIV);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDel2();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.xiaoqu3DelIV);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDel3();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.xiaoqu2TV);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTv2Click();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.xiaoqu1TV);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTv1Click();
                    }
                });
            }
        }
        // This only posts the redraw, which runs after this method returns.
        initCourt();
    }

    /**
     * The first call inflates oneself_logined into this view and binds it; later calls only reach
     * the superclass.
     */
    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.oneself_logined, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Constructing in code skips XML inflation, so onFinishInflate is called here to return a
     * bound view.
     */
    public static InfoLogined build(Context context) {
        InfoLogined_ instance = new InfoLogined_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static InfoLogined build(Context context, AttributeSet attrs) {
        InfoLogined_ instance = new InfoLogined_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InfoLogined build(Context context, AttributeSet attrs, int defStyle) {
        InfoLogined_ instance = new InfoLogined_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Posting lets callers on executor threads, such as setCourt and deleteCourt after a
     * successful request, have the redraw run on the handler's thread.
     */
    @Override
    public void initCourt() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The qualified super call reaches the base body; a plain initCourt call here
                    // would just post again endlessly.
                    InfoLogined_.super.initCourt();
                } catch (RuntimeException e) {
                    Log.e("InfoLogined_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Returns at once; the request, the toast and the redraw happen later on an executor thread.
     */
    @Override
    public void setCourt(final int index) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InfoLogined_.super.setCourt(index);
                } catch (RuntimeException e) {
                    Log.e("InfoLogined_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Same pattern as setCourt: the base body runs on an executor thread. A RuntimeException
     * there, such as an index past the end of the court list, is logged.
     */
    @Override
    public void deleteCourt(final int index) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InfoLogined_.super.deleteCourt(index);
                } catch (RuntimeException e) {
                    Log.e("InfoLogined_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

}
