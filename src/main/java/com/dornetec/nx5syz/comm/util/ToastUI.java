/*
 * Shows a short toast from any thread, and does nothing for a null context or a null or empty
 * message.
 */
package com.dornetec.nx5syz.comm.util;

import android.content.Context;
import android.widget.Toast;

import com.dornetec.nx5syz.appbase.MainApp;

public class ToastUI {
    /**
     * 
     * 私有构造方法.
     */
    private ToastUI() {
    }

    public static void toast(final Context con, final String msg) {
        if (con == null || msg == null || msg.length() == 0) {
            return;
        }
        Runnable action = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(con, msg, Toast.LENGTH_SHORT)
                        .show();
            }
        };

        // On the context's main thread the toast shows at once; other threads post it to
        // MainApp.HANDLER_MAIN.
        if (Thread.currentThread() == con.getMainLooper().getThread()) {
            action.run();
        } else {
            MainApp.HANDLER_MAIN.post(action);
        }
    }
}
