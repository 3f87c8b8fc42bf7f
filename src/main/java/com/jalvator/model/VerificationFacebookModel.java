/*
 * Facebook model for the verification flow: it starts in Facebook login mode and, instead of
 * signing in, sends the Graph response to the social-auth verify task. It runs only when the
 * tenant supports the V3 API; otherwise authenticate does nothing beyond its debug log.
 */
package com.jalvator.model;

import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.GraphResponseModel;
import com.jalvator.task.V3VerifySocialAuthTask;

import timber.log.Timber;

public class VerificationFacebookModel extends FacebookAuthModel {


    public VerificationFacebookModel() {
        super(AuthActivity.AuthMode.FACEBOOK_LOGIN);
    }


    @Override
    public void authenticate(GraphResponseModel model) {
        Timber.d("authenticateJalvator");


        // The inherited authFlow is passed to the task with the Graph data, so the verify call
        // runs under the current flow.
        if (TenantManager.getInstance().supportsV3Api()) {
            new V3VerifySocialAuthTask(model, authFlow).execute();
        }
    }
}
