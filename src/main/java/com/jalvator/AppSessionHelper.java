package com.jalvator;

import com.jalvator.data.UserAccount;

/**
 * The signed-in member's credentials as the member API calls send them: the session token ("ebtoken") and the
 * access token.
 */
public final class AppSessionHelper {

    private AppSessionHelper() {
    }

    /** The member's session token, or null when nobody is signed in. */
    public static String getUserToken() {
        return UserAccount.getInstance().getEbToken();
    }

    public static String getAuthToken() {
        return getUserToken();
    }

    /** The member's session, as the sign-in screens hand it on when they ask the member to sign in again. */
    public static String getSession() {
        return getUserToken();
    }

    public static String getAccessToken() {
        return UserAccount.getInstance().authSession.getAccessToken();
    }
}
