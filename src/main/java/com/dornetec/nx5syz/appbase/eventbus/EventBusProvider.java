/*
 * Wraps a single Otto bus that accepts main-thread calls only, and sends every post, register and
 * unregister through the main-thread handler, so callers on any thread can use them. Each call is
 * queued, not run at once, so nothing takes effect before the caller returns. The handler runs
 * tasks in the order they were queued, so a register followed by a post reaches the new receiver.
 * Null arguments are ignored, and exceptions from the bus are swallowed.
 */
package com.dornetec.nx5syz.appbase.eventbus;

import android.os.Handler;

import com.dornetec.nx5syz.appbase.MainApp;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class EventBusProvider {

    /**
     * ThreadEnforcer.MAIN makes the bus throw on other threads, which is why every call is posted
     * to MAIN_HANDLER.
     */
    private static final Bus BUS_MAIN = new Bus(ThreadEnforcer.MAIN);

    private static final Handler MAIN_HANDLER = MainApp.HANDLER_MAIN;

    public static void post(final Object event) {
        if (event != null) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BUS_MAIN.post(event);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public static void register(final Object receiver) {
        if (receiver != null) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BUS_MAIN.register(receiver);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public static void unregister(final Object receiver) {
        if (receiver != null) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BUS_MAIN.unregister(receiver);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
}
