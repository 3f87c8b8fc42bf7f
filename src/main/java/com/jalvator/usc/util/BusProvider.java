/*
 * Holds one process-wide Otto bus that takes posts from any thread but always delivers them on the
 * main thread. The static methods forward register, unregister and post to that single instance.
 */
package com.jalvator.usc.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * This class simplifies global eventing.
 */
public final class BusProvider {
    private static final MainPostingBus BUS = new MainPostingBus();

    public static MainPostingBus getInstance() {
        return BUS;
    }

    public static void register(final Object objectToRegister) {
        getInstance().register(objectToRegister);
    }

    public static void unregister(final Object objectToUnregister) {
        getInstance().unregister(objectToUnregister);
    }

    public static void post(final Object objectToPost) {
        getInstance().post(objectToPost);
    }

    public static class MainPostingBus extends Bus {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public MainPostingBus() {
            // ThreadEnforcer.ANY lets register, unregister and post run on any thread; post moves
            // delivery to the main thread itself.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object object) {
            // From any other thread the event is queued on the main looper, so subscribers run
            // later rather than before post returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(object);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainPostingBus.super.post(object);
                    }
                });
            }
        }
    }
}
