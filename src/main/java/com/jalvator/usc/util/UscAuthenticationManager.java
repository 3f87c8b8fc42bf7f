package com.jalvator.usc.util;

import android.os.Build;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.Usc;
import com.jalvator.usc.api.model.UscDeviceAuthToken;
import com.jalvator.usc.callback.UscBaseCallback;
import com.jalvator.usc.callback.UscDatAuthenticationCallback;
import com.jalvator.usc.callback.UscDatProvisioningCallback;
import com.jalvator.usc.data.UscError;
import com.jalvator.usc.data.UscErrorType;
import com.jalvator.usc.task.UscDatProvisionThread;
import com.jalvator.usc.task.UscDeviceAuthenticationThread;

import java.security.SecureRandom;

/**
 * Manages the authentication of members and devices.
 */
public final class UscAuthenticationManager {

    private static final String TAG = "UscAuthenticationManager";

    /**
     * Prohibit construction.
     */
    private UscAuthenticationManager() {}

    /**
     * @return true if a valid device authentication token has been generated for this user, otherwise returns false
     */
    public static boolean isDeviceAuthenticated() {
        final UscDeviceAuthToken authToken = Usc.getInstance().getDeviceAuthToken();
        // A missing token counts as not authenticated.
        return authToken != null && authToken.hasValidAccessToken();
    }

    public static String getAuthorizationHeader() {
        final UscDeviceAuthToken uscDeviceAuthToken = Usc.getInstance().getDeviceAuthToken();
        // Null when no token object is stored.
        return uscDeviceAuthToken != null ? "Bearer " + uscDeviceAuthToken.getAccessToken() : null;
    }

    /**
     * Requests DAT provisioning.
     *
     * @param callback The DAT provisioning callback.
     */
    public static void requestDatProvisioning(final UscDatProvisioningCallback callback) {
        UscLog.debug(TAG, "requestDatProvisioning");

        // With stored keys, the callback is invoked on the caller's thread before this method
        // returns. Otherwise the provisioning thread reports later.
        if (UscSharedPreferencesHelper.hasStoredKeys()) {
            UscLog.debug(TAG, "*** Already provisioned.");
            callback.onProvisioned(UscSharedPreferencesHelper.getKeyDat(), UscSharedPreferencesHelper.getDeviceHash());

        } else {
            final UscDatProvisionThread provisionThread = new UscDatProvisionThread(Usc.getInstance().getProvisioningKey(), Build.MODEL, callback);
            provisionThread.start();
        }
    }

    /**
     * Requests for device authentication. A retry attempt will be made if the first attempt was unsuccessful.
     * Note, this assumes that the callback takes care of failures
     *
     * @param delegate Mediator instance that implements authenticateMember().
     * @param activity Activity that calls this method.
     * @param callback Low level callback that enables the client to check if the request is successful or unsuccessful.
     */
    public static void requestDeviceAuthentication(final UscMediator delegate, final AppCompatActivity activity, final UscDatAuthenticationCallback callback) {
        // The first attempt is not a retry, so one member-authentication fallback is still
        // allowed.
        final boolean isRetry = false;
        requestDeviceTokenAuthentication(delegate, activity, callback, isRetry);
    }

    /**
     * Requests for device authentication, provisioning a DAT first if none is stored.
     * If the device token is not authorized, a member authentication request is made followed by a second attempt.
     * Note, this assumes the callback takes care of failures.
     *
     * @param delegate Mediator instance that implements authenticateMember().
     * @param activity Activity that calls this method.
     * @param callback Callback that enables the client to check if the request is successful or unsuccessful.
     * @param isRetry  Boolean value to check whether the current request is a retry attempt.
     */
    public static void requestDeviceTokenAuthentication(final UscMediator delegate, final AppCompatActivity activity, final UscDatAuthenticationCallback callback, final boolean isRetry) {
        UscLog.debug(TAG, "requestDeviceTokenAuthentication: " + isRetry);

        // A provisioning failure fails at once with no retry. The most a request can make is two
        // device attempts and one member authentication.
        requestDatProvisioning(new UscDatProvisioningCallback() {
            @Override
            public void onProvisioned(final String datClientId, final String deviceHash) {
                // invoke regular device authentication using the given callback
                final UscDeviceAuthenticationThread thread = new UscDeviceAuthenticationThread(datClientId, deviceHash, new UscBaseCallback() {
                    @Override
                    public void onResult(final boolean result) {
                        // Any onResult counts as authenticated, whatever its boolean value.
                        UscLog.debug(TAG, "*** onSuccess");
                        callback.onAuthenticated();
                    }

                    @Override
                    public void onError(final UscError error) {
                        UscLog.debug(TAG, "*** onFailure");

                        // Only the first attempt and only DEVICE_TOKEN_NOT_AUTHORIZED lead to
                        // member authentication; any other error fails. The error is dereferenced,
                        // so it must not be null.
                        if (!isRetry && error.getType() == UscErrorType.DEVICE_TOKEN_NOT_AUTHORIZED) {
                            // call member authentication again
                            requestMemberAuthentication(delegate, activity, callback, true);

                        } else {
                            // notify callback about auth failure
                            callback.onAuthenticationFailed();
                        }
                    }
                });
                thread.start();
            }

            @Override
            public void onError(final UscError error) {
                UscLog.debug(TAG, "*** onFailure");

                // notify callback about auth failure
                callback.onAuthenticationFailed();
            }
        });
    }

    /**
     * Called from this class only with isRetry true, so a failed member authentication ends the
     * flow rather than prompting again.
     */
    private static void requestMemberAuthentication(final UscMediator delegate, final AppCompatActivity activity, final UscDatAuthenticationCallback callback, final boolean isRetry) {
        UscLog.debug(TAG, "memberAuth: " + isRetry);
        delegate.authenticateMember(activity, new UscBaseCallback() {
            @Override
            public void onResult(final boolean result) {
                // Any onResult, whatever its boolean value, leads to one more device attempt,
                // marked as a retry so it cannot loop.
                UscLog.debug(TAG, "*** onSuccess");

                // attempt device authentication one more time
                requestDeviceTokenAuthentication(delegate, activity, callback, true);
            }

            @Override
            public void onError(final UscError error) {
                UscLog.debug(TAG, "*** onFailure");

                if (isRetry) {
                    // notify callback about auth failure since this call is an automatic retry
                    callback.onAuthenticationFailed();
                } else {
                    // call member authentication one more time
                    requestMemberAuthentication(delegate, activity, callback, true);
                }
            }
        });
    }


    private static String generateRandomToken() {
        // 32 characters from a 62-character alphabet give 62^32 combinations, about 2^190.
        final int numChars = 32;
        final String searchChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        final StringBuilder ranToken = new StringBuilder(numChars);
        final SecureRandom ranNum = new SecureRandom();
        for (int i = 0; i < numChars; i++) {
            ranToken.append(searchChars.charAt(ranNum.nextInt(searchChars.length())));
        }
        return ranToken.toString();
    }

    /**
     * Generates a new, random Authorization Bearer token.
     *
     * @return A new, random Authorization Bearer token.
     */
    public static String createRandomBearerToken() {
        // A fresh token on each call, unrelated to the stored device token.
        return "Bearer " + generateRandomToken();
    }
}
