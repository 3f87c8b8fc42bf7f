/*
 * Signup model for the updated onboarding flow, which only swaps the auth prompt for signup
 * strings, with or without the user's display name.
 */
package com.jalvator.model;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.util.StringHelper;

public class UpdatedOnboardingSignupModel extends UserSignupModel {


    public UpdatedOnboardingSignupModel(String email, String displayName, int signupSource) {
        super(email, displayName, signupSource);
    }


    @Override
    public String getAuthMessage() {
        return TextUtils.isEmpty(displayName) ? StringHelper.getString(R.string.signup_auth_desc) : StringHelper.getString(R.string.signup_auth_desc_with_name, displayName);
    }
}
