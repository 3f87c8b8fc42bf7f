/*
 * Signs up a new email account through the secure V3 API with the device id, an optional referrer
 * and a rewards hub code, reusing SignupTask's event types. The ebtoken and bypasstoken headers
 * are copied into the response body. If that body is then valid, it is saved as a UserAccount,
 * signup is marked complete, and SignupSucceededEvent with SIGNUP is posted. Failures branch on
 * the response: 409 becomes a V3LoginTask, and an unknown-referrer message clears the stored
 * referrer and restarts signup without one. Another server message is mapped to display text, and
 * the rest go through reportSignupFailure.
 */
package com.jalvator.feature.onboarding.task;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.params.V3SignupParams;
import com.jalvator.api.responses.V3AuthCallBack;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.event.SignUpFromMyAccountEvent;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.network.v3Api.V3Error;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.corebase.utils.RxEventBus;
import com.twotoasters.servos.util.otto.BusProvider;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class represents the service request to sign up as a new user with the V3 API.
 */
public class V3SignupTask extends V3BaseEmailTask {

    /**
     * referrer and source may be null; referrer goes into the signup params, and source only
     * decides whether SignUpFromMyAccountEvent is posted.
     */
    public final String referrer;
    public final String source;

    public V3SignupTask(String email, String password, @Nullable String referrer, @Nullable String source) {
        super(email, password);
        this.referrer = referrer;
        this.source = source;
    }

    @Override
    public final void beginAuthenticatedTask() {
        // Empty credentials fail at once with the generic signup failure, before the email is
        // cached or the server is called.
        if (email.isEmpty() || password.isEmpty()) {
            reportSignupFailure();
            return;
        }

        MemberDetailsCacheManager.getInstance().email = email;

        String referrer = this.referrer;
        // getRewardsHubCode comes from the base class and is computed from the same referrer that
        // goes into the params.
        String rewardsHubCode = getRewardsHubCode(referrer);
        V3SignupParams signupParams = new V3SignupParams(email, password, referrer, rewardsHubCode);
        SecureApiFeatureConfig.INSTANCE.getSecureV3Api().signup(
                SharedPreferencesHelper.getDeviceId(),
                signupParams).enqueue(
                new V3AuthCallBack<V3MemberResponse>() {
                    @Override
                    public void onCallBackSuccess(Call<V3MemberResponse> call, Response<V3MemberResponse> response) {
                        Headers headers = response.headers();
                        String userToken = headers.get("ebtoken");

                        V3MemberResponse memberResponse = response.body();
                        if (null != memberResponse) {
                            memberResponse.setEbtoken(userToken);

                            // Both header values are copied into the body before isValid() runs,
                            // and either may be null when its header is absent.
                            String byPassToken = headers.get("bypasstoken");
                            memberResponse.setBypasstoken(byPassToken);
                            if (memberResponse.isValid()) {
                                memberResponse.setAuthType(1);
                                RxEventBus.post(new BaseAuthTask.EmailAuthEvent(email, password));

                                //Save the response details in user account model
                                UserAccount userAccount = new UserAccount(memberResponse);
                                userAccount.save();

                                // Completion is marked only after a valid member has been saved.
                                SharedPreferencesHelper.markSignupCompleted();
                                // equalsIgnoreCase returns false for a null source, so only a
                                // signup started from DrawerActivity posts the my-account event,
                                // and it comes before the general success event.
                                if (DrawerActivity.class.getCanonicalName().equalsIgnoreCase(source)) {
                                    RxEventBus.post(new SignUpFromMyAccountEvent());
                                }
                                BusProvider.post(new SignupTask.SignupSucceededEvent(AuthMode.SIGNUP));
                            } else {
                                reportSignupFailure();
                            }
                        } else {
                            reportSignupFailure();
                        }
                    }

                    @Override
                    public void onCallBackFailure(Call<V3MemberResponse> call, Response<V3MemberResponse> response, Throwable t) {
                        String email = V3SignupTask.this.email;
                        // The V3Error parsed by the callback supplies the server message; it is
                        // read before any status check and may be null.
                        V3Error error = this.error;

                        String errorMessage = null;
                        if (error != null){
                            errorMessage = error.getMessage();
                        }

                        if (null != response) {
                            int errorCode = response.code();
                            // A 409 takes precedence over message matching, so even a referrer
                            // error on a 409 goes to the login path. The callback keeps
                            // V3LoginTask from posting its own login events and maps its result to
                            // signup events, keeping the 409 status on failure.
                            if (409 == errorCode) {
                                //If response's error code is 409, try to login with the given email
                                String password = V3SignupTask.this.password;
                                new V3LoginTask(email, password, new V3LoginTask.V3LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        BusProvider.post(new SignupTask.SignupSucceededEvent(AuthMode.LOGIN));
                                    }

                                    @Override
                                    public void onFailure() {
                                        String message = StringHelper.getString(R.string.signup_failed_already_exists, email);
                                        BusProvider.post(new SignupTask.SignupFailedEvent(HttpStatusCode.getCode(errorCode), message, message));
                                    }
                                }).beginServiceTask();
                                return;
                            } else if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("referrer doesn't exists")) {
                                // If the user attempts to sign up with a referral, we first try with the referral. If the referral
                                // is invalid, we then attempt to sign up without it.
                                SharedPreferencesHelper.setReferrer(null);
                                // Clear the stored referrer eeid
                                SharedPreferencesHelper.getPreferences().edit().putString("KEY_REFERRER_EEID", null).apply();
                                // Restarts the whole signup without a referrer after the stored
                                // referrer values are cleared; the match above is on English server text.
                                new V3SignupTask(email, V3SignupTask.this.password, null, V3SignupTask.this.source).beginAuthenticatedTask();
                                // The new task has a null referrer, so the retry sends none, and
                                // it is started with beginAuthenticatedTask, so the
                                // empty-credential check runs again; this task posts nothing
                                // further.
                                return;
                            } else if (!TextUtils.isEmpty(errorMessage)) {
                                HttpStatusCode code = HttpStatusCode.getCode(errorCode);
                                String displayMessage = AuthenticationHelper.getSignupErrorMessage(errorMessage, email);
                                BusProvider.post(new SignupTask.SignupFailedEvent(code, displayMessage, errorMessage));
                                return;
                            }
                        }
                        // A null response or no usable server message ends in the generic failure.
                        reportSignupFailure();
                    }
                });
    }

    /**
     * Static and stateless: posts HttpStatusCode.Default with the localized signup_failed text as
     * both the display and the error message.
     */
    public static void reportSignupFailure() {
        String message = StringHelper.getString(R.string.signup_failed);
        BusProvider.post(new SignupTask.SignupFailedEvent(HttpStatusCode.Default, message, message));
    }

    @Override
    public final void onAuthenticationError() {
        reportSignupFailure();
    }
}
