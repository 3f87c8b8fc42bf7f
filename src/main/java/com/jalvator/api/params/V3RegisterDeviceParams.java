/*
 * Gson body for the V3 push device registration, which sends the device id, the push token and the
 * provider object id when given, and a device type fixed to "android" in each body.
 */
package com.jalvator.api.params;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the V3 push device registration. Without a push token it deregisters the device.
 */
public class V3RegisterDeviceParams extends DeviceRegistrationParams {

    @SerializedName("deviceToken")
    private String deviceToken;

    @SerializedName("deviceType")
    private final String deviceType = "android";

    @SerializedName("deviceId")
    private final String deviceId;

    @SerializedName("providerObjectId")
    private String providerObjectId;

    public V3RegisterDeviceParams(String deviceToken, String deviceId, String providerObjectId) {
        this.deviceToken = deviceToken;
        this.deviceId = deviceId;
        this.providerObjectId = providerObjectId;
    }

    /**
     * Sets only the device id; deviceToken and providerObjectId stay null.
     */
    public V3RegisterDeviceParams(String deviceId) {
        this.deviceId = deviceId;
    }
}
