package com.jalvator.api.responses;

/**
 * The app's mobile status from the tuner.
 */
public class MobileStatusResponse {
}
