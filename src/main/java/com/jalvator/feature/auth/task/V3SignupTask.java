/*
 * Registers a new email and password account through the secure V3 API and reports the result as
 * SignupTask events on the Otto bus. beginAuthenticatedTask checks the credentials, caches the
 * email, looks up a referrer EEID from the referrer code and enqueues the request, and
 * SignupCallBack handles the asynchronous response. On success it saves the account and marks
 * signup as done. It also posts an extra Rx event when the source activity name matches
 * DrawerActivity. On failure it may recover in two ways: a 409 status runs a V3LoginTask with the
 * same credentials through LoginFallbackCallback, and a referrer error clears the stored referral
 * data and sends the signup again without a referrer.
 */
package com.jalvator.feature.auth.task;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.responses.V3AuthCallBack;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.event.SignUpFromMyAccountEvent;
import com.jalvator.feature.auth.AuthenticationHelper;
import com.jalvator.feature.auth.data.enums.AuthMode;
import com.jalvator.feature.auth.signUp.V3SignupParams;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.RxEventBus;
import com.twotoasters.servos.util.otto.BusProvider;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Task for handling V3 api user signup
 */
public class V3SignupTask extends V3BaseEmailTask
{
    /**
     * May be null; the retry after a referrer error passes null here.
     */
    public final String referrerCode;
    /**
     * Compared case-insensitively with DrawerActivity's canonical name to decide whether to post
     * SignUpFromMyAccountEvent.
     */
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
        // Empty credentials fail with the generic signup_failed event before any network call.
        if(email.isEmpty() || password.isEmpty())
        {
            postSignupFailure();
            return;
        }

        //Set email used for signup
        MemberDetailsCacheManager.getInstance().email = email;
        // The EEID looked up from the referrer code is sent alongside the code in the signup
        // parameters.
        String referrerEEID = V3BaseAuthTask.getReferrerEeid(referrerCode);

        SecureApiFeatureConfig.INSTANCE.getSecureV3Api().signup(SharedPreferencesHelper.getApiParameter(), new V3SignupParams(email, password, referrerCode,
                referrerEEID)).enqueue(new SignupCallBack(this));
    }

    /**
     * Static, so callbacks can call it without a task. It posts HttpStatusCode.Default with the
     * same signup_failed string in both message fields.
     */
    public static void postSignupFailure()
    {
        String failMsg = StringHelper.getString(R.string.signup_failed);
        BusProvider.post(new SignupTask.SignupFailedEvent(HttpStatusCode.Default, failMsg, failMsg));
    }

    static class SignupCallBack extends V3AuthCallBack<V3MemberResponse>
    {
        public final V3SignupTask signupTask;

        public SignupCallBack(V3SignupTask signupTask)
        {
            this.signupTask = signupTask;
        }

        @Override
        public final void onCallBackSuccess(Call<V3MemberResponse> call, Response<V3MemberResponse> response)
        {
            // Both tokens are copied onto the body before validation, and each is null when its
            // header is absent.
            Headers headers = response.headers();
            String ebToken = headers.get("ebtoken");
            String bypassToken = headers.get("bypasstoken");
            V3MemberResponse signupResponse = response.body();
            if(signupResponse != null)
            {
                signupResponse.setEbtoken(ebToken);
                signupResponse.setBypasstoken(bypassToken);

                if(signupResponse.isValid())
                {
                    // email auth type
                    signupResponse.setAuthType(1);
                    // Runs in this order: Rx email-auth event, account save, signup-completed
                    // flag, the optional my-account event, and SignupSucceededEvent last.
                    RxEventBus.post(new BaseAuthTask.EmailAuthEvent(signupTask.email, signupTask.password));

                    UserAccount userAccount = new UserAccount(signupResponse);
                    userAccount.save();
                    SharedPreferencesHelper.markSignupCompleted();

                    String drawerActivityName = DrawerActivity.class.getCanonicalName();
                    // A null sourceActivityName makes equalsIgnoreCase return false, so no
                    // SignUpFromMyAccountEvent is posted.
                    if(drawerActivityName.equalsIgnoreCase(signupTask.sourceActivityName))
                    {
                        RxEventBus.post(new SignUpFromMyAccountEvent());
                    }
                    BusProvider.post(new SignupTask.SignupSucceededEvent(AuthMode.SIGNUP));
                }
                else
                {
                    // An invalid body reports only the generic failure, and any server details are
                    // dropped.
                    signupTask.postSignupFailure();
                }
            }
            else
            {
                signupTask.postSignupFailure();
            }
        }

        @Override
        public final void onCallBackFailure(Call<V3MemberResponse> call, Response<V3MemberResponse> response, Throwable throwable)
        {
            //If the user already exists, we want to login instead.
            //If the request fails because of the referrer, clear it and retry the signup without it.
            String errorMessage = error != null ? error.getMessage() : null;
            // Checks run in order: 409 first, then the referrer message, then any other message.
            // Each branch returns, so only one outcome is reported. With no response, the code
            // falls straight to the generic failure.
            if(response != null)
            {
                // Example: 409 starts a login. 400 with "referrer doesn't exists" retries the
                // signup. 400 with any other message m posts getCode(400), the helper's text and
                // the raw m.
                int statusCode = response.code();
                // The same credentials are tried as a login. LoginFallbackCallback turns its outcome into
                // signup events that carry the 409 status.
                if(409 == statusCode)
                {
                    //A 409 status means the user already exists, so try to log them in
                    LoginFallbackCallback loginCallback = new LoginFallbackCallback(signupTask.email, statusCode);
                    // Because a callback is set, the login reports through LoginFallbackCallback
                    // and posts no LoginTask events.
                    new V3LoginTask(signupTask.email, signupTask.password, loginCallback).beginServiceTask();
                    return;
                }

                // Clears the stored referral link and EEID before running the signup again without a
                // referrer.
                if(!TextUtils.isEmpty(errorMessage) && errorMessage.contains("referrer doesn't exists"))
                {
                    // Both the referral link id and the stored EEID are cleared, so later signups
                    // do not send the rejected referrer again.
                    SharedPreferencesHelper.setReferralLinkId(null);
                    SharedPreferencesHelper.getPreferences().edit().putString("KEY_REFERRER_EEID", null).apply();
                    // The new task calls beginAuthenticatedTask directly. It checks the
                    // credentials and caches the email again, this time with a null referrer.
                    new V3SignupTask(signupTask.email, signupTask.password, null, signupTask.sourceActivityName).beginAuthenticatedTask();
                    return;
                }

                if(!TextUtils.isEmpty(errorMessage))
                {
                    // The helper turns the raw server message into the text shown to the user, and
                    // the raw message travels as the event's third argument.
                    String message = AuthenticationHelper.getSignupErrorMessage(errorMessage, signupTask.email);
                    BusProvider.post(new SignupTask.SignupFailedEvent(HttpStatusCode.getCode(statusCode), message, errorMessage));
                    return;
                }
            }

            // Reached when there is no response, or when a response carries no error message.
            V3SignupTask.postSignupFailure();
        }
    }

    /**
     * Maps the fallback login's result onto signup events. Success posts SignupSucceededEvent with
     * AuthMode.LOGIN rather than SIGNUP, and failure posts a signup failure saying the account
     * already exists.
     */
    static class LoginFallbackCallback implements V3LoginTask.V3LoginCallback
    {
        public final String email;
        /**
         * The status of the failed signup, which is 409 at the only call site, reported with the
         * failure event.
         */
        public final int statusCode;

        public LoginFallbackCallback(String email, int statusCode)
        {
            this.email = email;
            this.statusCode = statusCode;
        }

        @Override
        public final void onSuccess()
        {
            BusProvider.post(new SignupTask.SignupSucceededEvent(AuthMode.LOGIN));
        }

        @Override
        public final void onFailure()
        {
            // The already-exists message is formatted with the email, and the same text fills both
            // message fields.
            String loginFailMessage = StringHelper.getString(R.string.signup_failed_already_exists, email);
            BusProvider.post(new SignupTask.SignupFailedEvent(HttpStatusCode.getCode(statusCode), loginFailMessage, loginFailMessage));
        }
    }
}
