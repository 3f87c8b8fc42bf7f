/*
 * Creates a new member account from an email and password through the secure V3 signup endpoint
 * and reports the outcome on BusProvider as SignupSucceededEvent or SignupFailedEvent. proceed()
 * clears cached member details for the email, sends the request, and copies the ebtoken and
 * bypasstoken response headers onto the body before validating it. On success the account is saved
 * and marked logged in. On a failed call, handleSignupError may log the user in instead, retry
 * after clearing the auth token, or pass on the server's message.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.feature.onboarding.task.BaseAuthTask;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.params.V3SignupParams;
import com.jalvator.api.responses.V3AuthCallBack;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Signup task used to register a new member using email and password.
 */

public class V3SignupTask extends V3BaseEmailTask {

	public V3SignupTask(String email, String password) {
        super(email, password);
	}

	@Override
	protected void proceed() {
        // Do not signup if the email or password is blank!
        if (email.isEmpty() || password.isEmpty()) {
            showSignupFailure();
        } else {
            // Reset known state of member data
            MemberDetailsCacheManager.getInstance().resetMemberDetails(email);

            Call<V3MemberResponse> signupTask = JalvatorUpdatedApis.getSecureV3Api().signup(
                    AuthenticationManager.getAuthHeader(),
                    new V3SignupParams(email, password, null, null));

            signupTask.enqueue(new V3AuthCallBack<V3MemberResponse>() {

                @Override
                public void onCallBackSuccess(Call<V3MemberResponse> call, Response<V3MemberResponse> response) {
                    Headers responseHeaders = response.headers();
                    String ebToken = null;
                    String byPassToken = null;
                    // Reading the headers first puts both tokens on the body before isValid() runs
                    // and before the body becomes a UserAccount.
                    if (responseHeaders != null) {
                        ebToken = responseHeaders.get("ebtoken");
                        byPassToken = responseHeaders.get("bypasstoken");
                    }

                    V3MemberResponse responseBody = response.body();
                    if (responseBody != null) {
                        responseBody.setEbtoken(ebToken);
                        responseBody.setBypasstoken(byPassToken);

                        if (responseBody.isValid()) {
                            // Auth type 1 marks an email signup; the social task uses 2, 3 and 4
                            // for its three providers.
                            responseBody.setAuthType(1);
                            handleSignupSuccess(responseBody);
                        } else {
                            showSignupFailure();
                        }
                    } else {
                        showSignupFailure();
                    }
                }

                @Override
                public void onCallBackFailure(Call<V3MemberResponse> call, Response<V3MemberResponse> response, Throwable error) {
                    String errorMessage = error != null ? error.getMessage() : null;
                    handleSignupError(response, email, password, errorMessage);
                }
            });
        }
    }

    @Override
    public void fail() {
        showSignupFailure();
    }

    private void handleSignupSuccess(V3MemberResponse member) {
        // The credentials are broadcast first, before the account is saved and the success event
        // is posted.
        RxEventBus.post(new BaseAuthTask.EmailAuthEvent(email, password));

        final UserAccount userAccount = new UserAccount(member);
        userAccount.save();
        SharedPreferencesHelper.setUserLoggedOut(false);

        // The mode here is SIGNUP, whereas the duplicate-email path in handleSignupError reports
        // LOGIN.
        BusProvider.post(new SignupTask.SignupSucceededEvent(AuthActivity.AuthMode.SIGNUP));
    }

    private void handleSignupError(Response response, final String email, final String password, String errorMessage) {
        if (response != null) {
            final int statusCode = response.code();

            // If the user enters an email which is already registered on the server, auto-login the user.
            if (409 == statusCode) {
                // For an already registered email, signup becomes a login with the same
                // credentials. Success is reported as a signup success in LOGIN mode, and failure
                // as a duplicate-email error carrying status 409.
                final V3LoginTask.V3LoginCallback callback = new V3LoginTask.V3LoginCallback() {
                    @Override
                    public void onSuccess() {
                        BusProvider.post(new SignupTask.SignupSucceededEvent(AuthActivity.AuthMode.LOGIN));
                    }

                    @Override
                    public void onFailure() {
                        String error = StringHelper.getString(R.string.auth_duplicate_email_error_message, email);
                        BusProvider.post(new SignupTask.SignupFailedEvent(statusCode, error, error));
                    }
                };
                V3LoginTask v3LoginTask = new V3LoginTask(email, password, callback);
                v3LoginTask.execute();
                return;
            }

            // On a token error the stored auth token is cleared and the whole signup runs again,
            // which also clears cached member details and resends the request.
            if (AuthenticationHelper.isTokenError(errorMessage)) {
                SharedPreferencesHelper.setAuthToken(null);
                proceed();
                return;
            }

            // The server's message is shown, and a tracking variant built from it and the email is
            // sent with the status code.
            if (!TextUtils.isEmpty(errorMessage)) {
                String trackErrorMessage = AuthenticationHelper.getTrackErrorMessage(errorMessage, email);
                BusProvider.post(new SignupTask.SignupFailedEvent(statusCode, trackErrorMessage, errorMessage));
                return;
            }
        }
        // Reached when there is no response, or when there is one but neither special case applies
        // and its message is empty.
        showSignupFailure();
    }

    private void showSignupFailure() {
        String errorMessage = StringHelper.getString(R.string.signup_fail_message);
        // Status 0 marks a failure raised locally with no HTTP status.
        BusProvider.post(new SignupTask.SignupFailedEvent(0, errorMessage, errorMessage));
    }

}
