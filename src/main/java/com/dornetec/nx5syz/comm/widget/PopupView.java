/*
 * Shows a content view in a PopupWindow dropped below an anchor view, toggling it open or closed
 * on each show() call. Callers set the anchor, offsets, content and size through chained setters,
 * then call show() directly or let a click on a view bound with bindClick call it. The window is
 * built once and reused, and its dismiss listener stamps a time that show() checks, so a call
 * within 300 ms of a dismissal is ignored.
 */
package com.dornetec.nx5syz.comm.widget;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 用于点击后Dropdown的小View
 */
public class PopupView {
    protected PopupWindow mPwin;
    private View contentView;
    private int xOff;
    private int yOff;
    private View anchorView;
    private int contentW, contentH;
    private long lastDismissTime;

    public PopupView() {
        // Both sizes default to wrap-content; they are read only when the window is first built,
        // so setWH after the first show does not resize it.
        contentW = contentH = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置用于在下方显示PopupView的View
     */
    public PopupView setDropDown(View anchor, int xoff, int yoff) {
        this.anchorView = anchor;
        xOff = xoff;
        yOff = yoff;
        return this;
    }

    /**
     * 设置PopupView
     */
    public PopupView setContentView(View v) {
        this.contentView = v;
        return this;
    }

    /**
     * 设置PopupView的大小
     * 
     * @param w
     *            width
     * @param h
     *            height
     */
    public PopupView setWH(int w, int h) {
        contentW = w;
        contentH = h;
        return this;
    }

    /**
     * 将popupview绑定到target上(就是target上一点击即显示popupview)
     */
    public PopupView bindClick(View eventView) {
        // A null view is skipped, so no listener is set.
        if (eventView != null)
            eventView.setOnClickListener(onEventViewClick);
        return this;
    }

    private View.OnClickListener onEventViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            show();
        }
    };

    /**
     * 显示
     */
    public void show() {
        if (contentView != null && anchorView != null) {
            // Nothing happens until both content and anchor are set.
            if (mPwin == null) {
                mPwin = new PopupWindow(contentView, contentW, contentH);
                mPwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Every dismissal, including one made through dismiss(), records this time
                        // for the guard below.
                        lastDismissTime = System.currentTimeMillis();
                    }
                });
            } else {
                mPwin.setContentView(contentView);
                mPwin.update();
            }
            // Example: dismissed at t=1000 ms, then show() at 1200 does nothing, while show() at
            // 1400 opens the window again.
            if (System.currentTimeMillis() - lastDismissTime > 300) {// 刚隐藏后300ms内的点击不处理
                if (mPwin.isShowing())
                    dismiss();
                else
                    mPwin.showAsDropDown(anchorView, xOff, yOff);
            }
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (mPwin != null && mPwin.isShowing())
            mPwin.dismiss();
    }
}
