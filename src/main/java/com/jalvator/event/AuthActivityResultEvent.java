package com.jalvator.event;

import android.content.Intent;

/**
 * An activity result that an auth screen received, handed on to the fragments that started the request.
 */
public class AuthActivityResultEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public AuthActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
