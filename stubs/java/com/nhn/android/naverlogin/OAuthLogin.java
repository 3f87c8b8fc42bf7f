// Plain stand-in for the Naver login SDK's OAuthLogin (not served by the registry): sign-in is not rebuilt. No login
// can succeed here: a login attempt reports failure, there is never an access token, and no API is called.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

public class OAuthLogin {

    private static final OAuthLogin INSTANCE = new OAuthLogin();

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    /** Reports a failed login to the handler. */
    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        handler.sendEmptyMessage(0);
    }

    public String getAccessToken(Context context) {
        return null;
    }

    /** Without a login there is no answer: returns null. */
    public String requestApi(Context context, String accessToken, String url) {
        return null;
    }

    public void logout(Context context) {
    }
}
