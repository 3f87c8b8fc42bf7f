package com.jalvator.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvator.JalvatorApp;
import com.jalvator.api.responses.V3Error;
import com.jalvator.data.UserAccount;


/**
 * The values that authenticate the app's requests to the secure API: the device guid sent as d_guid
 * on every call, the member's session token, and the client version. Also sorts a V3 error into the
 * kind of authentication trouble it means.
 */
public final class AuthenticationManager {

    /** The device is unknown to the server: register it again and retry. */
    public static final int AUTH_ERROR_DEVICE = 1;
    /** The member's session is no longer valid: sign in again and retry. */
    public static final int AUTH_ERROR_SESSION = 0;
    /** Not an authentication error: handle the failure as usual. */
    public static final int AUTH_ERROR_NONE = 2;

    private AuthenticationManager() {}

    /** The device guid (d_guid header) that the secure API gave this install; null before registration. */
    public static String getDeviceId() {
        return SharedPreferencesHelper.getDeviceGuid();
    }

    public static String getAuthToken() {
        return getDeviceId();
    }

    public static String getAuthHeader() {
        return getDeviceId();
    }

    public static String getAuthorizationHeader() {
        return getDeviceId();
    }

    /** The device guid of the calls that carry the member's session token beside it. */
    public static String getAccessToken() {
        return getDeviceId();
    }

    /** The signed-in member's id, or null. */
    public static String getUserId() {
        return UserAccount.getInstance().isLoggedIn() ? UserAccount.getInstance().getUserId() : null;
    }

    /** The app's version name, as the member-auth service records it. */
    public static String getClientVersion() {
        try {
            PackageInfo info = JalvatorApp.getInstance().getPackageManager()
                    .getPackageInfo(JalvatorApp.getInstance().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The kind of authentication trouble a V3 error means: {@link #AUTH_ERROR_DEVICE} when the
     * device guid is missing or unknown, {@link #AUTH_ERROR_SESSION} when the session token is
     * invalid or the member lacks the rights, {@link #AUTH_ERROR_NONE} otherwise (also for no error).
     */
    public static int resolveAuthenticationCode(V3Error error) {
        if (error == null) {
            return AUTH_ERROR_NONE;
        }
        switch (error.getCode()) {
            case V3Error.DGUID_MISSING:
            case V3Error.DVT_MISSING:
                return AUTH_ERROR_DEVICE;
            case V3Error.INVALID_EBTOKEN:
            case V3Error.AUTHENTICATION_FAILED:
            case V3Error.INSUFFICIENT_PRIVILEGES:
                return AUTH_ERROR_SESSION;
            default:
                return AUTH_ERROR_NONE;
        }
    }
}
