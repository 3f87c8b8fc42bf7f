package com.jalvator.api.responses;

/**
 * The location status of the V3 member location call.
 */
public class LocationStatus {
}
