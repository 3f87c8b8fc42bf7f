/*
 * Builds the Google sign-in payload from a GoogleSignInAccount, adding the referrer and device
 * hash read from shared preferences when the object is created. The provider id and user source
 * are fixed by field initializers and never changed. Callers use isValid to decide whether the
 * object can be sent.
 */
package com.jalvator.api.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.R;
import com.jalvator.usc.util.UscSharedPreferencesHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.annotations.SerializedName;

public class GoogleMember {

    private static final int GOOGLE_PROVIDER_ID = 2;
    /**
     * Resolved once, when the class is first loaded, and shared by every instance.
     */
    private static final String USER_SOURCE = StringHelper.getString(R.string.signup_user_source);

    @SerializedName("id")
    private String id;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("emailAddress")
    private String emailAddress;
    /**
     * The server auth code goes out under the key "securityToken", not under its field name.
     */
    @SerializedName("securityToken")
    private String serverAuthCode;
    @SerializedName("providerId")
    private int providerId = GOOGLE_PROVIDER_ID;
    @SerializedName("referrerId")
    private String referrerId;
    @SerializedName("userSource")
    private String userSource = USER_SOURCE;
    @SerializedName("deviceHash")
    private String deviceHash;

    public GoogleMember(@NonNull GoogleSignInAccount googleSignInAccount) {
        id = googleSignInAccount.getId();
        firstName = googleSignInAccount.getGivenName();
        lastName = googleSignInAccount.getFamilyName();
        emailAddress = googleSignInAccount.getEmail();
        serverAuthCode = googleSignInAccount.getServerAuthCode();
        referrerId = SharedPreferencesHelper.getReferrer();
        deviceHash = UscSharedPreferencesHelper.getDeviceHash();
    }

    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getServerAuthCode() {
        return serverAuthCode;
    }

    /**
     * Determine if this an instance is valid (ready to be sent to the API)
     *
     * @return true-if valid, false-otherwise
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike. The id and the names are not checked, so an
        // account with only an email and an auth code still counts as valid.
        return !TextUtils.isEmpty(emailAddress) && !TextUtils.isEmpty(serverAuthCode);
    }

}
