/*
 * Gson request body for signup that pairs the given email and password with a user source read
 * from a string resource and a newly constructed EventingInfoParams, sent under the JSON key
 * eventInfo.
 */
package com.jalvator.feature.auth.signUp;

import androidx.annotation.NonNull;

import com.jalvator.R;
import com.jalvator.api.params.EventingInfoParams;
import com.jalvator.util.StringHelper;
import com.google.gson.annotations.SerializedName;

public class SignupParamsFEC
{
    @SerializedName("emailAddress")
    private String emailAddress;

    @SerializedName("password")
    private String password;

    @SerializedName("userSource")
    private String userSource;

    @SerializedName("eventInfo")
    private EventingInfoParams eventingInfoParams;

    public SignupParamsFEC(@NonNull String emailAddress, @NonNull String password)
    {
        this.emailAddress = emailAddress;
        this.password = password;
        this.userSource = StringHelper.getString(R.string.signup_user_source);
        eventingInfoParams = new EventingInfoParams();
    }
}
