package com.jalvator.api.responses;

/**
 * Answer of the FEC push notification device registration.
 */
public class DeviceRegistrationResponse {
}
