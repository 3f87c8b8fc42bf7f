package com.jalvator.callback;

/**
 * Hears that a piece of work run in the background has finished.
 */
public interface OnCompleteCallBack {

    void onComplete();
}
