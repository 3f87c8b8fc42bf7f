/*
 * Signup-mode model adding public fields that SignupFragment.createPresenter fills with token,
 * source, flags and an error code.
 */
package com.jalvator.feature.auth.model;

import androidx.annotation.NonNull;

public class UserSignupModel extends UserAuthModel
{
    public String authFlowToken;
    public int errorCode;
    public boolean rewardsHubEnabled;
    public int sourceId;
    public boolean emailNewsletterSubscribed;

    public UserSignupModel(@NonNull String email)
    {
        super(email);
    }
}
