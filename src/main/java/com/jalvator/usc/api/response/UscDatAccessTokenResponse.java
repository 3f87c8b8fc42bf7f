/*
 * Access token response, valid only when the base success flag is set, the token is non-empty and
 * the scopes include dat_authenticated.
 */
package com.jalvator.usc.api.response;

import android.text.TextUtils;

import java.util.List;

public class UscDatAccessTokenResponse extends UscBaseResponse {

    private static final String DAT_AUTHENTICATED = "dat_authenticated";
    private String accessToken;
    private long expiresIn;
    private List<String> scopes;

    public boolean isValid() {
        return success && !TextUtils.isEmpty(accessToken) && isAuthenticated();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * Null scopes, or a list without that exact string, mean not authenticated.
     */
    public boolean isAuthenticated() {
        if (scopes != null) {
            for (String scope : scopes) {
                if (DAT_AUTHENTICATED.equals(scope)) {
                    return true;
                }
            }
        }

        return false;
    }
}
