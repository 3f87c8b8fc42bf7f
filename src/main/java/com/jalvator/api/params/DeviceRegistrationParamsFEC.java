/*
 * Carries the fields for registering a device; device type is fixed to "android" and provider type
 * to a constant, and every field is set only in the constructor.
 */
package com.jalvator.api.params;

public class DeviceRegistrationParamsFEC extends DeviceRegistrationParams {

    private static final String PROVIDER_TYPE = "Parse";

    private String deviceToken;
    private String deviceType;
    private long memberId;
    private String deviceId;
    private final String providerObjectId;
    private String providerType;

    /**
     * Callers pass member, token, device id and provider object id; device type and provider type
     * are never parameters.
     */
    public DeviceRegistrationParamsFEC(long memberId, String deviceToken, String deviceId, String providerObjectId) {
        this.deviceToken = deviceToken;
        this.deviceType = "android";
        this.memberId = memberId;
        this.deviceId = deviceId;
        this.providerObjectId = providerObjectId;
        providerType = PROVIDER_TYPE;
    }

}
