package com.jalvator.api.params;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the V3 device registration, which gives the device its guid (the "d_guid" header).
 */
public class RegisterDeviceParams {

    @SerializedName("deviceType")
    private final String deviceType = "android";

    @SerializedName("deviceId")
    private final String deviceId;

    public RegisterDeviceParams(String deviceId) {
        this.deviceId = deviceId;
    }
}
