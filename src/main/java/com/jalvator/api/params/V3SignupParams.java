package com.jalvator.api.params;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Signup v3 params
 */
public class V3SignupParams extends V3BaseAuthParams {

    @SerializedName("password")
    private String password;

    /**
     * Creates a new instance of {@link V3SignupParams}
     *
     * @param emailAddress The member email address associated to this signup
     * @param strPassword  The member password associated to this signup
     */
    public V3SignupParams(@NonNull String emailAddress, @NonNull String strPassword, String flow, String bonusId) {
        // super must come first. It leaves emailAddress null, so assigning it afterwards
        // overwrites nothing.
        super(flow, bonusId);
        this.emailAddress = emailAddress;
        password = strPassword;
    }

}
