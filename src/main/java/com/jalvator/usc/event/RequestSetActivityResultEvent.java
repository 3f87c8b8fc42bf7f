package com.jalvator.usc.event;

import android.content.Intent;

/**
 * Asks the wallet's activity to set its result, and to finish when asked to.
 */
public class RequestSetActivityResultEvent {
    private final int resultCode;
    private final Intent data;
    private final boolean finish;

    public RequestSetActivityResultEvent(int resultCode, Intent data, boolean finish) {
        this.resultCode = resultCode;
        this.data = data;
        this.finish = finish;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    public boolean shouldFinish() {
        return finish;
    }
}
