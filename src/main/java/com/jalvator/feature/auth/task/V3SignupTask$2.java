package com.jalvator.feature.auth.task;

import com.jalvator.R;
import com.jalvator.feature.auth.data.enums.AuthMode;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * Reports the login fallback after a 409 as a signup result, so listeners only handle signup
 * events.
 */
class V3SignupTask$2 implements V3LoginTask.V3LoginCallback
{
    public final String email;
    public final int statusCode;

    public V3SignupTask$2(String email, int statusCode)
    {
        this.email = email;
        this.statusCode = statusCode;
    }

    @Override
    public final void onSuccess()
    {
        // AuthMode.LOGIN tells listeners the account already existed.
        BusProvider.post(new SignupTask.SignupSucceededEvent(AuthMode.LOGIN));
    }

    @Override
    public final void onFailure()
    {
        // Failure keeps the original 409 status and names the email that already exists.
        String loginFailMessage = StringHelper.getString(R.string.signup_failed_already_exists, email);
        BusProvider.post(new SignupTask.SignupFailedEvent(HttpStatusCode.getCode(statusCode), loginFailMessage, loginFailMessage));
    }
}
