/*
 * Login-mode model that only forwards the email to UserAuthModel.
 */
package com.jalvator.feature.auth.model;

import androidx.annotation.NonNull;

public class UserLoginModel extends UserAuthModel
{
    public UserLoginModel(@NonNull String email)
    {
        super(email);
    }
}
