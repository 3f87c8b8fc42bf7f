package com.jalvator.api.params;

import androidx.annotation.NonNull;

import com.jalvator.R;
import com.jalvator.util.StringHelper;
import com.google.gson.annotations.SerializedName;

public class SignupParamsFEC {

    @SerializedName("emailAddress")
    private String emailAddress;
    @SerializedName("password")
    private String password;
    @SerializedName("userSource")
    private String userSource;
    @SerializedName("eventInfo")
    private EventingInfoParams eventingInfoParams;

    /**
     * Creates a new instance of {@link SignupParamsFEC}
     *
     * @param emailAddress The member email address associated to this signup
     * @param strPassword  The member password associated to this signup
     */
    public SignupParamsFEC(@NonNull String emailAddress, @NonNull String strPassword) {
        this.emailAddress = emailAddress;
        password = strPassword;
        // Resolved per instance, unlike the static copies other params classes keep.
        userSource = StringHelper.getString(R.string.signup_user_source);
        // No flow is set on this eventInfo; V3BaseAuthParams sets one, this class does not.
        eventingInfoParams = new EventingInfoParams();
    }

}
