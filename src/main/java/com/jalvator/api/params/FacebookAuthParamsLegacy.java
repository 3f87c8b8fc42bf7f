/*
 * Legacy Facebook auth body that wraps one FacebookMember. The member is built from the Graph
 * response, the stored referrer, the Facebook SDK's current access token and the device hash.
 * Everything is captured in the constructor, so the SDK login and the Graph request must finish
 * first.
 */
package com.jalvator.api.params;

import androidx.annotation.NonNull;

import com.jalvator.R;
import com.jalvator.api.responses.GraphResponseModel;
import com.jalvator.usc.util.UscSharedPreferencesHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.facebook.AccessToken;

public class FacebookAuthParamsLegacy {

    private static final String USER_SOURCE = StringHelper.getString(R.string.signup_user_source);

    private FacebookMember member;

    public static class FacebookMember {

        private String emailAddress;
        private String facebookId;
        private String firstName;
        private String lastName;
        private String referrerId;
        /**
         * Field initializers run before the constructor body, so this takes the outer class's
         * constant through its static getter.
         */
        private String userSource = getUserSource();
        private String facebookToken;
        private String deviceHash;

        public FacebookMember(@NonNull GraphResponseModel graphResponseModel) {
            this.emailAddress = graphResponseModel.getEmail();
            this.facebookId = graphResponseModel.getId();
            this.firstName = graphResponseModel.getFirstName();
            this.lastName = graphResponseModel.getLastName();
            this.referrerId = SharedPreferencesHelper.getReferrer();

            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            String token;
            // The token is copied only when both the access token and its string are non-null;
            // otherwise facebookToken stays null.
            if (accessToken != null && ((token = accessToken.getToken()) != null)) {
                facebookToken = token;
            }
            deviceHash = UscSharedPreferencesHelper.getDeviceHash();
        }
    }

    public FacebookAuthParamsLegacy(@NonNull GraphResponseModel graphResponseModel) {
        member = new FacebookMember(graphResponseModel);
    }

    /** Returns the sign-up user source string */
    public static String getUserSource() {
        return USER_SOURCE;
    }

}
