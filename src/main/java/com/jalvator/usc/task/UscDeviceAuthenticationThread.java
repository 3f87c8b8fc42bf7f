/*
 * Thread that trades a client ID and secret for a device access token from the auth gateway,
 * stores the token with its computed expiry on the Usc singleton, then reports to the optional
 * callback. An invalid response reports DEVICE_TOKEN_NOT_AUTHORIZED and a request failure reports
 * UNKNOWN, letting callers tell the two apart.
 */
package com.jalvator.usc.task;

import com.jalvator.usc.Usc;
import com.jalvator.usc.api.UscApis;
import com.jalvator.usc.api.model.UscDeviceAuthToken;
import com.jalvator.usc.api.param.DatAccessTokenParams;
import com.jalvator.usc.api.response.UscDatAccessTokenResponse;
import com.jalvator.usc.callback.UscBaseCallback;
import com.jalvator.usc.data.UscError;
import com.jalvator.usc.data.UscErrorType;
import com.jalvator.usc.util.UscTrackingHelper;

import retrofit.RetrofitError;

public class UscDeviceAuthenticationThread extends Thread {

    //region Members
    private String clientId;

    private String clientSecret;

    protected UscBaseCallback callback;
    //endregion

    //region Constructor

    public UscDeviceAuthenticationThread(String clientId, String clientSecret, UscBaseCallback callback) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.callback = callback;
    }
    //endregion

    //region Thread Overrides
    @Override
    public void run() {
        try {
            final UscDatAccessTokenResponse response = UscApis.getUscAuthGatewayApi().getDatAccessToken(new DatAccessTokenParams(clientId, clientSecret));
            if (response != null && response.isValid()) {
                // The expiry is absolute epoch milliseconds built from a count of seconds:
                // expiresIn 3600 gives now plus 3,600,000 ms, and the 1000L literal makes the
                // product a long.
                final long expiry = System.currentTimeMillis() + (response.getExpiresIn() * 1000L);
                final UscDeviceAuthToken token = new UscDeviceAuthToken(response.isAuthenticated(), expiry, response.getAccessToken());
                Usc.getInstance().setDeviceAuthToken(token);
                // The callback may be null, so every call on it is guarded; the token is stored
                // before onResult runs.
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                if (callback != null) {
                    callback.onError(new UscError(UscErrorType.DEVICE_TOKEN_NOT_AUTHORIZED));
                }
            }
        } catch (RetrofitError e) {
            UscTrackingHelper.trackRequestFailure(e);
            if (callback != null) {
                callback.onError(new UscError(UscErrorType.UNKNOWN));
            }
        }
    }
    //endregion
}
