/*
 * Thread that provisions device keys: it requests a device token and device hash from the auth
 * gateway for the given provisioning type and device ID, saves both to shared preferences, then
 * passes them to the callback. A null, invalid or failed response instead ends in the callback's
 * onError with DEVICE_PROVISIONING_FAILED. The callback runs on this thread.
 */
package com.jalvator.usc.task;

import com.jalvator.usc.api.UscApis;
import com.jalvator.usc.api.param.DatProvisioningParams;
import com.jalvator.usc.api.response.UscDatProvisioningResponse;
import com.jalvator.usc.callback.UscDatProvisioningCallback;
import com.jalvator.usc.data.UscError;
import com.jalvator.usc.data.UscErrorType;
import com.jalvator.usc.util.UscSharedPreferencesHelper;
import com.jalvator.usc.util.UscTrackingHelper;

import retrofit.RetrofitError;

public class UscDatProvisionThread extends Thread {

    private int provisioningType;
    private String deviceId;
    private UscDatProvisioningCallback callback;

    /**
     * The private no-argument constructor prevents creating the thread without a type, device ID
     * and callback.
     */
    @SuppressWarnings("unused")
    private UscDatProvisionThread() {}

    public UscDatProvisionThread(int type, String deviceId, UscDatProvisioningCallback callback) {
        provisioningType = type;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    //region Thread Overrides
    @Override
    public void run() {
        // Log when previously stored keys are about to be replaced
        if (UscSharedPreferencesHelper.hasStoredKeys()) {
            // Fire and forget
            new UscLogAPIErrorTask().execute("usc-device-authentication-token-replacement");
        }
        try {
            final UscDatProvisioningResponse response = UscApis.getUscAuthGatewayApi().getDat(new DatProvisioningParams(provisioningType, deviceId));
            if (response != null && response.isValid()) {
                final String deviceToken = response.getDat();
                final String deviceHash = response.getDeviceHash();
                UscSharedPreferencesHelper.saveKeys(deviceToken, deviceHash);
                callback.onProvisioned(deviceToken, deviceHash);
                // Returning here keeps the failure callback below from also firing after success.
                return;
            }
        } catch (RetrofitError e) {
            UscTrackingHelper.trackRequestFailure(e);
        }

        callback.onError(new UscError(UscErrorType.DEVICE_PROVISIONING_FAILED));
    }
    //endregion

}
