/*
 * Request body carrying a dat value and a device hash as given, the same two values
 * UscDatProvisioningResponse exposes; nothing is validated.
 */
package com.jalvator.usc.api.param;

public class DatAccessTokenParams {

    private String dat;
    private String deviceHash;

    public DatAccessTokenParams(String dat, String deviceHash) {
        this.dat = dat;
        this.deviceHash = deviceHash;
    }
}
