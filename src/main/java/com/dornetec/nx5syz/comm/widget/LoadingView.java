/*
 * Wraps an AlertDialog that holds the loading layout, and show(true) or show(false) posts a show
 * or a dismiss to a static Handler. That Handler is bound to the looper of the thread that first
 * initialised this class, so the dialog calls run on that thread.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;

import com.dornetec.nx5syz.R;

/*
 * 加载dlg 
 */
public class LoadingView {
    private AlertDialog    dlg;
    private static Handler h = new Handler();
    
    public LoadingView(Activity act) {
        dlg = new AlertDialog.Builder(act).create();
        dlg.setView(LayoutInflater.from(act).inflate(R.layout.widegt_loading_view, null, false));
    }
    
    public void show(final boolean show) {
        h.post(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    dlg.show();
                }
                else {
                    dlg.dismiss();
                }
            }
        });
    }
    
}
