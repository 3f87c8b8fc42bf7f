/*
 * Access token with an authenticated flag and an expiration time compared against
 * System.currentTimeMillis, so that time must be in epoch milliseconds.
 */
package com.jalvator.usc.api.model;

import android.text.TextUtils;

public class UscDeviceAuthToken {

    private static final long MINIMUM_SESSION_TIME = 4 * 60 * 1000; // 4 minutes
    private String accessToken;
    private long expirationTime;
    private boolean isAuthenticated;

    public UscDeviceAuthToken(boolean isAuthenticated, long expirationTime, String accessToken) {
        this.isAuthenticated = isAuthenticated;
        this.expirationTime = expirationTime;
        this.accessToken = accessToken;
    }

    /**
     * Usable only when all three hold: the token is non-empty, the session is authenticated, and
     * the expiry margin has not been reached.
     */
    public boolean hasValidAccessToken() {
        return !TextUtils.isEmpty(accessToken) && isAuthenticated && !shouldInvalidate();
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Treats the token as expired MINIMUM_SESSION_TIME early. Example: with expirationTime
     * 1,000,000 this turns true once the clock passes 760,000, which is 240,000 ms before expiry.
     */
    public boolean shouldInvalidate() {
        return System.currentTimeMillis() > expirationTime - MINIMUM_SESSION_TIME;
    }
}
