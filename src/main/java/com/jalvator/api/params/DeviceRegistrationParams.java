package com.jalvator.api.params;

/**
 * Base of the push notification device registration bodies.
 */
public abstract class DeviceRegistrationParams {
}
