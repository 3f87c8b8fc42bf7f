/*
 * Callback told only whether authentication succeeded or failed, with no further detail.
 */
package com.jalvator.usc.callback;

public interface UscDatAuthenticationCallback {
    void onAuthenticated();
    void onAuthenticationFailed();
}
