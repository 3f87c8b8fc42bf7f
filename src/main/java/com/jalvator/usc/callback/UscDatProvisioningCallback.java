/*
 * Callback that receives a provisioned device token and shared secret, or a UscError.
 */
package com.jalvator.usc.callback;

import com.jalvator.usc.data.UscError;

public interface UscDatProvisioningCallback {
    void onProvisioned(String deviceToken, String sharedSecret);
    void onError(UscError error);
}
