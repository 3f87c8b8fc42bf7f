/*
 * Gson request body carrying the email and the device hash, which is read from
 * VaultSharedPreferenceHelper once, when the object is constructed.
 */
package com.jalvator.feature.auth.login;

import com.jalvator.feature.vertical.wallet.oldNative.network.vault.VaultSharedPreferenceHelper;
import com.google.gson.annotations.SerializedName;

public class LoginParamsLegacy
{
    @SerializedName("email")
    private String email;

    @SerializedName("deviceHash")
    private String deviceHash;

    public LoginParamsLegacy(String email)
    {
        this.email = email;
        deviceHash = VaultSharedPreferenceHelper.getDeviceHash();
    }
}
