/*
 * Login-specific model that adds nothing beyond the shared auth model and passes the caller
 * activity name to it.
 */
package com.jalvator.feature.onboarding.model;

public class UserLoginModel extends UserAuthModel {

    public UserLoginModel(String callerActivityName) {
        super(callerActivityName);
    }
}
