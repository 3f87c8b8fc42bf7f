/*
 * Provisioning response, valid only when success is set and both dat and device hash are
 * non-empty; these are the two values DatAccessTokenParams takes.
 */
package com.jalvator.usc.api.response;

import android.text.TextUtils;

public class UscDatProvisioningResponse extends UscBaseResponse {

    private String dat;
    private String deviceHash;

    public boolean isValid() {
        return success && !TextUtils.isEmpty(dat) && !TextUtils.isEmpty(deviceHash);
    }

    public String getDat() {
        return dat;
    }

    public String getDeviceHash() {
        return deviceHash;
    }
}
