/*
 * Holds the three parts of an activity result, fixed at construction, so they can be posted to the
 * bus later as one event, for example from a delayed Handler callback.
 */
package com.jalvator.activity;

import android.content.Intent;

import com.jalvator.event.AuthActivityResultEvent;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * Posts an activity result to the event bus as an {@link AuthActivityResultEvent}.
 */
class AuthActivityResultRunnable implements Runnable {

    private final int requestCode;
    private final int resultCode;
    /**
     * Kept exactly as given; may be null when the finished activity returned no data.
     */
    private final Intent data;

    public AuthActivityResultRunnable(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        RxEventBus.post(new AuthActivityResultEvent(requestCode, resultCode, data));
    }
}
