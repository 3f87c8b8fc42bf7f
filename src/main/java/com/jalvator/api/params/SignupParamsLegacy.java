/*
 * Signup request body that nests the credentials inside a member object serialized under the
 * member key.
 */
package com.jalvator.api.params;

import com.jalvator.R;
import com.jalvator.usc.Usc;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.google.gson.annotations.SerializedName;

public class SignupParamsLegacy {
    public SignupParamsLegacy(String emailAddress, String password) {
        member = new Member(emailAddress, password);
    }

    @SerializedName("member")
    private Member member;

    public static class Member {

        @SerializedName("emailAddress")
        private String emailAddress;

        @SerializedName("password")
        private String password;

        @SerializedName("deviceHash")
        private String deviceHash;

        @SerializedName("bonusId")
        private String bonusId;

        @SerializedName("referrerId")
        private String referrerId;

        @SerializedName("userSource")
        private String userSource;

        public Member(String emailAddress, String password) {
            this.emailAddress = emailAddress;
            this.password = password;
            // Besides the given email and password, the constructor takes the device hash from the
            // Usc singleton, the bonus and referrer ids from shared preferences and the user
            // source from a string resource. These values therefore reflect app state at
            // construction time.
            this.deviceHash = Usc.getInstance().getDeviceHash();
            this.bonusId = SharedPreferencesHelper.getBonusId();
            this.referrerId = SharedPreferencesHelper.getReferrerId();
            this.userSource = StringHelper.getString(R.string.signup_user_source);
        }
    }
}
