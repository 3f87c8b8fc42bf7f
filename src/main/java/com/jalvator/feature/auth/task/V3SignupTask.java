package com.jalvator.feature.auth.task;

import com.jalvator.R;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.feature.auth.signUp.V3SignupParams;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * Task for handling V3 api user signup
 */
public class V3SignupTask extends V3BaseEmailTask
{
    public final String referrerCode;
    public final String sourceActivityName;

    public V3SignupTask(String email, String password, String referrerCode, String sourceActivityName)
    {
        super(email, password);
        this.referrerCode = referrerCode;
        this.sourceActivityName = sourceActivityName;
    }

    @Override
    public final void onAuthenticationError()
    {
        postSignupFailure();
    }

    @Override
    public final void beginAuthenticatedTask()
    {
        // An empty email or password fails without a network call.
        if(email.isEmpty() || password.isEmpty())
        {
            postSignupFailure();
            return;
        }

        //Set email used for signup
        MemberDetailsCacheManager.getInstance().email = email;
        // The referrer code and the EEID derived from it are both sent.
        String referrerEEID = V3BaseAuthTask.getReferrerEeid(referrerCode);

        SecureApiFeatureConfig.INSTANCE.getSecureV3Api().signup(SharedPreferencesHelper.getApiParameter(), new V3SignupParams(email, password, referrerCode,
                referrerEEID)).enqueue(new V3SignupTask$1(this));
    }

    /**
     * Static so the callbacks can call it. The same text is used as both the shown and the raw
     * message, with the Default status.
     */
    public static void postSignupFailure()
    {
        String failMsg = StringHelper.getString(R.string.signup_failed);
        BusProvider.post(new SignupTask.SignupFailedEvent(HttpStatusCode.Default, failMsg, failMsg));
    }
}
