/*
 * Login request body holding the given email and the device hash read from shared preferences at
 * construction; the email is not checked.
 */
package com.jalvator.api.params;

import com.jalvator.usc.util.UscSharedPreferencesHelper;
import com.google.gson.annotations.SerializedName;

public class LoginParamsLegacy {

    @SerializedName("email")
    private String email;
    @SerializedName("deviceHash")
    private String deviceHash;

    public LoginParamsLegacy(String email) {
        this.email = email;
        deviceHash = UscSharedPreferencesHelper.getDeviceHash();
    }

}
