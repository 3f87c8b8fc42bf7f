package com.jalvator.api.params;

import com.jalvator.usc.util.UscSharedPreferencesHelper;
import com.google.gson.annotations.SerializedName;

/**
 * Params for V3 API login call
 */
public class V3LoginParams {

    @SerializedName("deviceHash")
    private String deviceHash;
    @SerializedName("eventInfo")
    private EventingInfoParams eventingInfoParams;

    /**
     * Creates a new instance of {@link V3LoginParams}
     */
    public V3LoginParams() {
        // Carries no credentials, only the device hash and an eventInfo with no flow, unlike
        // V3BaseAuthParams.
        deviceHash = UscSharedPreferencesHelper.getDeviceHash();
        eventingInfoParams = new EventingInfoParams();
    }

}
