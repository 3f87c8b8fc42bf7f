/*
 * Google model for the verification flow: it starts in Google login mode and sends the signed-in
 * Google member to the social-auth verify task, with the inherited authFlow.
 */
package com.jalvator.model;

import android.app.Activity;

import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.GoogleMember;
import com.jalvator.task.V3VerifySocialAuthTask;

public class VerificationGoogleModel extends GoogleAuthModel {


    public VerificationGoogleModel(Activity activity) {
        super(activity, AuthActivity.AuthMode.GOOGLE_LOGIN);
    }


    @Override
    protected void authenticate(GoogleMember member) {
        // Without V3 API support the call is skipped, so no verification starts and nothing
        // signals it.
        if (TenantManager.getInstance().supportsV3Api()) {
            new V3VerifySocialAuthTask(member, authFlow).execute();
        }
    }
}
