/*
 * Subclass that carries out MyPageFrgmt's annotations. onCreate calls initData. onCreateView
 * inflates and keeps the root view. onViewCreated looks up every @ViewById field, attaches the
 * toggle's click listener and then calls initView. The @Background methods are re-dispatched to
 * BackgroundExecutor and afterAddCourt to a main-thread Handler, and in each case a
 * RuntimeException is logged instead of propagated. Activity results are routed by request code,
 * and builder() creates instances.
 */
package com.dornetec.nx5syz.view.oneself;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo;
import com.dornetec.nx5syz.vo.comm.BaseCourtVo;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;

/**
 * The annotated behaviour only applies to instances of this class, such as those made by
 * builder(), not to a plain MyPageFrgmt.
 */
public final class MyPageFrgmt_ extends MyPageFrgmt {

	/**
	 * Stays null until onCreateView returns, and findViewById returns null until then.
	 */
	private View contentView_;

    /**
     * Created during construction, so it uses the constructing thread's looper, which is the
     * thread afterAddCourt posts to.
     */
    private Handler handler_ = new Handler();

    /**
     * Calls the {@code AfterInject} annotated methods.
     */
    private void init_(Bundle savedInstanceState) {
        initData();
    }

    /**
     * The standard onCreate method, overriden to call the {@code init_} method.
     * @see android.support.v4.app.Fragment#onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData runs before super.onCreate, so it cannot depend on anything set up there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Injects the views, binds the click listener and calls the {@code AfterViews} annotated methods.
     */
    private void afterSetContentView_() {
        btnHiddenNickName = (ToggleButton)findViewById(R.id.btnHiddenNickName);
        infoLoginNo = (InfoLoginNo) findViewById(R.id.infoLoginNo);
        titlebar = (TitleBar) findViewById(R.id.titlebar);
        infoHead = (InfoHead) findViewById(R.id.infoHead);
        infoLogined = (InfoLogined)findViewById(R.id.infoLogined);
        {
            // The button is looked up again for the listener. If the id is missing from the
            // layout, no listener is attached.
            View view = findViewById(R.id.btnHiddenNickName);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btnHiddenNickName();
                    }
                });
            }
        }
        // Must come after every field above is assigned, because initView dereferences them.
        initView();
    }

    /**
     * The standard fragment lifecycle method, we inflate the view,
     * call {@code super.onCreateView} and caches the result to return it when it's not null.
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null here, so the layout is inflated without attaching to the
        // container, which the fragment manager attaches itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.oneself_mypage_frgmt, container, false);
        }
        return contentView_;
    }

    /**
     * Once the view has been created, injects the views and calls the {@code AfterViews} annotated methods.
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored contentView_, which the id lookups depend on.
        afterSetContentView_();
    }

    /**
     * The methods to use this fragment builder to build its arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public void afterAddCourt(final BaseCourtVo result) {
        // The call returns at once. The super method runs later on the Handler's thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MyPageFrgmt_.super.afterAddCourt(result);
                } catch (RuntimeException e) {
                    Log.e("MyPageFrgmt_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hiddenNickName(final boolean blnHidden) {
        // The caller returns immediately, and the server call and save happen on
        // BackgroundExecutor.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MyPageFrgmt_.super.hiddenNickName(blnHidden);
                } catch (RuntimeException e) {
                    Log.e("MyPageFrgmt_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void addCourt(final BaiduCourtVo.BdCourtVo vo) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MyPageFrgmt_.super.addCourt(vo);
                } catch (RuntimeException e) {
                    Log.e("MyPageFrgmt_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void setUserHead(final File file) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MyPageFrgmt_.super.setUserHead(file);
                } catch (RuntimeException e) {
                    Log.e("MyPageFrgmt_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first, then the dispatch. Codes not listed here are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onGalleryResult(resultCode, data);
                break;
            case 2:
                onCameraResult(resultCode, data);
                break;
            case 3:
                onCurImgResult(resultCode, data);
                break;
            case 99:
                onGetCourtResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Starts with an empty argument Bundle. build returns the subclass typed as MyPageFrgmt.
     */
    public static class FragmentBuilder_ {

		private Bundle args_;
		
		private FragmentBuilder_() {
			args_ = new Bundle();
		}

		public MyPageFrgmt build() {
			MyPageFrgmt_ fragment_ = new MyPageFrgmt_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}
}
