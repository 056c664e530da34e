/*
 * A pull-to-refresh list fragment that loads pages from a PagePuller into an ArrayAdapter supplied
 * by the caller. contentV is only set by instantiate, which inflates the layout before the
 * fragment is attached, and onCreateView just returns it. getData runs on a single background
 * thread, and its results and the refresh label are posted to MainApp.HANDLER_MAIN, so the adapter
 * and the views change only on the main thread. curPage is the last page loaded: pulling down
 * reloads page 1 and replaces the list, while pulling up asks for curPage + 1 and appends it.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/*
 * ListView分页
 */
public class ListPagerFrgmt extends Fragment {
    private PullToRefreshListView listview;
    private View                  emptyV;
    private PagePuller            dataPuller;           // 数据拉取器
    private ArrayAdapter          adp;                  // 必须
    private View                  contentV;
    private View                  loadingV;
    private Context               con;
    private boolean               customEmptyV = false;
    /**
     * 0 means nothing is loaded; page numbers sent to the puller start at 1.
     */
    private int                   curPage      = 0;

    // 指示是否第一次启动，而非重新构造
    private boolean               firstStart   = true;
    private boolean               instantiated = false; // 指示当前fragment是通过instantiate构造

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listview is non-null only when instantiate built the view, and the adapter is bound to
        // it here.
        if (listview != null) {
            listview.setAdapter(adp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The same view instance is returned on every call.
        return contentV;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once the view has been destroyed, firstStart is false and a rebuilt view keeps its data
        // without reloading. On the first start, an adapter that already has rows is treated as
        // page 1, so no load is started.
        if (firstStart) {
            if (adp != null && !adp.isEmpty()) {
                curPage = 1;
            }
            else {
                // 开始获取数据
                loadPage();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstStart = false;
    }

    // 显示加载
    private void showLoading(boolean show) {
        loadingV.setVisibility(show ? View.VISIBLE : View.GONE);
        listview.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Mode.BOTH enables both pull down, which loads page 1, and pull up, which loads the next
     * page.
     */
    private void initListView() {
        contentV = LayoutInflater.from(con).inflate(R.layout.widget_listpager_frag, null, false);
        listview = (PullToRefreshListView) contentV.findViewById(R.id.listview);
        loadingV = contentV.findViewById(R.id.loading_v);
        ListView lv = listview.getRefreshableView();
        lv.setSelector(android.R.color.transparent); // 默认选中的是黑色框
        lv.setCacheColorHint(android.R.color.transparent); // 滑动时候显示的背景色，默认深色
        listview.setOnRefreshListener(onRefresh);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setShowIndicator(false);
        initEmptyView();
    }

    private void initEmptyView() {
        if (!customEmptyV && emptyV == null) {
            emptyV = createEmptyView();
        }
        listview.setEmptyView(emptyV);
    }

    private View createEmptyView() {
        return null;
    }

    /**
     * A single thread runs page loads one at a time, in the order they are requested.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    private void pageOne_() {
        executor.execute(new Runnable() {
            public void run() {
                pageOne();
            }
        });
    }

    private void nextPage_() {
        executor.execute(new Runnable() {
            public void run() {
                nextPage();
            }
        });
    }

    /**
     * Runs on the executor thread, so getData may block.
     */
    private void pageOne() {
        if (dataPuller == null || adp == null) return;
        List d = dataPuller.getData(1);
        // A null or empty page clears the list, so curPage goes back to 0 with it.
        curPage = 0;
        if (d != null && !d.isEmpty()) {
            curPage = 1;
            _updateRefreshTime();
        }
        // 更新list
        _updateList(d, true);
    }

    /**
     * For example, with curPage 2 this asks for page 3. If page 3 is empty, curPage stays 2, so
     * the next pull up asks for 3 again; the list is left unchanged, but the pull indicator still
     * stops.
     */
    private void nextPage() {
        if (dataPuller == null || adp == null) return;
        List d = dataPuller.getData(curPage + 1);
        if (d != null && !d.isEmpty()) curPage++;
        _updateList(d, false);
    }

    private void _updateRefreshTime() {
        MainApp.HANDLER_MAIN.post(new Runnable() {
            public void run() {
                updateRefreshTime();
            }
        });
    }

    /**
     * "hh:mm" gives 12-hour time, so 14:05 shows as 02:05.
     */
    private void updateRefreshTime() {
        listview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                "上次刷新: " + DateFormat.format("hh:mm", System.currentTimeMillis()).toString());
    }

    private void _updateList(final List list, final boolean clear) {
        MainApp.HANDLER_MAIN.post(new Runnable() {
            public void run() {
                updateList(list, clear);
            }
        });
    }

    // 只能被主线程执行
    private void updateList(final List list, boolean clear) {
        // The loading view is shown only by loadPage and is hidden on the first result.
        // onRefreshComplete then ends any pull gesture, and clear is true only for page 1.
        if (loadingV.getVisibility() == View.VISIBLE) {
            showLoading(false);
        }
        setRefreshOK();
        if (clear) adp.clear();
        if (list != null && !list.isEmpty()) {
            int s = list.size();
            for (int i = 0; i < s; i++) {
                adp.add(list.get(i));
            }
        }
    }

    private void setRefreshOK() {
        listview.onRefreshComplete();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            ListPagerFrgmt.this.pageOne_();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            ListPagerFrgmt.this.nextPage_();
        }
    };

    /**
     * getData is called on the background thread; a null or empty result means no data for that
     * page.
     */
    public static interface PagePuller {
        /**
         * 根据给定的页码获取数据
         * 
         * @param page
         *            页码，从1起始
         */
        List getData(int page);
    }

    /**
     * All three arguments are required; con is used to inflate the layout and to build the list.
     */
    public static ListPagerFrgmt instantiate(ArrayAdapter adp, PagePuller puller, Context con) {
        if (adp == null || puller == null || con == null) {// 三个必须
            throw new NullPointerException("参数都不能为空！");
        }
        ListPagerFrgmt frag = new ListPagerFrgmt();
        frag.instantiated = true;
        frag.adp = adp;
        frag.dataPuller = puller;
        frag.con = con;
        frag.initListView();
        return frag;
    }

    /**
     * customEmptyV stops initEmptyView from replacing v with a default view. This needs listview,
     * so call it only on an instance from instantiate.
     */
    public ListPagerFrgmt setEmptyView(View v) {
        customEmptyV = true;
        emptyV = v;
        initEmptyView();
        return this;
    }

    /**
     * Shows the loading view in place of the list until updateList receives page 1.
     */
    public void loadPage() {
        if (dataPuller 
                != null 
                && adp != null) {
            showLoading(true);
            pageOne_();
        }
    }

    // 只能刷新单页面，单页面也是一个listview
    public void refreshPage() {
        // Unlike loadPage, this shows the pull header's refreshing state while page 1 reloads.
        if (dataPuller 
                != null 
                && adp != null) {
            listview.setRefreshing();
            pageOne_();
        }
    }

    public PullToRefreshListView getListView() {
        return listview;
    }
}
