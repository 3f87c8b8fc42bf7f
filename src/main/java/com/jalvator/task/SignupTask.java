/*
 * Registers a new user by email and password via the FEC secure API and reports the outcome as
 * SignupSucceededEvent or SignupFailedEvent on BusProvider. Success needs a "token" header and a
 * body. The member is then stamped with auth type 1 and the token, saved as the user account, and
 * the pending signup flag is cleared. A 409 response instead runs a LoginTask with the same
 * credentials and maps its result back to signup events, marking success with AuthMode.LOGIN.
 * Other error bodies are parsed as a JSON ErrorResponse for a specific message, and anything
 * unreadable ends in a generic failure with code 0.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.feature.onboarding.task.BaseAuthTask;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.params.SignupParamsFEC;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.ErrorResponse;
import com.jalvator.api.responses.Member;
import com.jalvator.data.UserAccount;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.twotoasters.servos.util.otto.BusProvider;

import java.io.IOException;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Signup (new user) task:
 * <ul>
 * <li>Makes Signup API call with given credentials</li>
 * <li>On success, posts SignupSucceededEvent with the account name on <code>BusProvider</code></li>
 * <li>On failure, posts SignupFailedEvent with detailed error message on <code>BusProvider</code></li>
 * </ul>
 *
 */
public class SignupTask extends BaseAuthTask
{
    public static class SignupSucceededEvent
    {
        /**
         * Null when the one-argument constructor is used; authMode tells whether the signup path
         * succeeded (SIGNUP) or the 409 login fallback did (LOGIN).
         */
        private String accountName;
        private final AuthActivity.AuthMode authMode;

        public SignupSucceededEvent(AuthActivity.AuthMode authMode)
        {
            this.authMode = authMode;
        }

        public SignupSucceededEvent(String accountName, AuthActivity.AuthMode authMode)
        {
            this.accountName = accountName;
            this.authMode = authMode;
        }

        public AuthActivity.AuthMode getAuthMode()
        {
            return this.authMode;
        }
    }

    public static class SignupFailedEvent
    {
        private int code;
        private String message;
        /**
         * Either the raw server message, possibly null, or the same text as message for locally
         * built failures.
         */
        private String detail;

        public SignupFailedEvent(int code, String message, String detail)
        {
            this.code = code;
            this.message = message;
            this.detail = detail;
        }

        public int getCode()
        {
            return code;
        }

        public String getMessage()
        {
            return message;
        }

        public String getDetail()
        {
            return detail;
        }
    }

    public SignupTask(String email, String password)
    {
        super(email, password);
    }

    public void signup()
    {
        SignupParamsFEC params = new SignupParamsFEC(this.email, this.password);

        JalvatorUpdatedApis.getSecureApiFEC().signup(params).enqueue(new BaseCallBack<Member>()
        {
            @Override
            public void onCallBackSuccess(Call<Member> call, Response<Member> response)
            {
                Headers headers = response.headers();
                if (headers != null)
                {
                    for (String key : headers.names())
                    {
                        if (key.equals("token"))
                        {
                            // Exact-case match on "token"; the value goes into the inherited token
                            // field.
                            token = headers.get("token");
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(token))
                    {
                        Member member = response.body();
                        if (member != null)
                        {
                            member.setAuthType(1);
                            member.setUserToken(token);

                            onSignupSuccess(member);
                            return;
                        }
                    }
                }

                // Reached when headers are null, the token is empty or the body is null; unlike an
                // error response, no status code is reported.
                reportGenericFailure();
            }

            @Override
            public void onCallBackFailure(Call<Member> call, Response<Member> response, Throwable t)
            {
                // Only the response is inspected; the throwable is not used, so a failure with no
                // response ends in the generic failure.
                handleSignupError(response);
            }
        });
    }

    private void onSignupSuccess(Member member)
    {
        RxEventBus.post(new EmailAuthEvent(this.email, this.password));

        // Unlike LoginTask, the account built here is saved before the success event is posted.
        UserAccount userAccount = new UserAccount(member);
        userAccount.save();

        // Cleared only after the account is saved.
        SharedPreferencesHelper.setPendingSignup(false);

        BusProvider.post(new SignupSucceededEvent(userAccount.getAccountName(), AuthActivity.AuthMode.SIGNUP));
    }

    private void handleSignupError(Response<Member> response)
    {
        if (response != null)
        {
            // Final because the anonymous login callback below captures it.
            final int statusCode = response.code();

            /*
             * 409 means "Conflict" which in this case indicates a duplicate registered email address.
             * In this case, attempt to log user in with provided email address and password.
             */
            if ((409 == statusCode))
            {
                // Passing a callback makes LoginTask skip its own bus events, so listeners see
                // only signup events.
                LoginTask.LoginCallback callback = new LoginTask.LoginCallback()
                {
                    @Override
                    public void onLoginSucceeded(String accountName)
                    {
                        BusProvider.post(new SignupSucceededEvent(accountName, AuthActivity.AuthMode.LOGIN));
                    }

                    @Override
                    public void onLoginFailed()
                    {
                        // The email-exists text is used as both message and detail; the 409 status
                        // is kept as code.
                        String message = StringHelper.getString(R.string.signup_email_exists_banner_message, email);
                        BusProvider.post(new SignupFailedEvent(statusCode, message, message));
                    }
                };

                new LoginTask(this.email, this.password, callback).login();
                // Stops here so the error body is not parsed for a 409.
                return;
            }

            try
            {
                // Reading the error body can throw IOException, caught below; the bytes are
                // decoded with the platform default charset.
                byte[] bytes = response.errorBody().bytes();
                if (bytes != null)
                {
                    // Parse error response into something more palatable.
                    String json = new String(bytes);
                    Gson gson = new GsonBuilder().create();
                    String errorMessage = null;

                    try
                    {
                        // Gson returns null for an empty body; errorMessage then stays null and
                        // AuthenticationHelper receives null.
                        ErrorResponse errorResponse = gson.fromJson(json, ErrorResponse.class);
                        if (errorResponse != null && errorResponse.getError() != null)
                        {
                            ErrorResponse.Error error = errorResponse.getError();
                            if (error != null)
                            {
                                errorMessage = error.getMessage();
                            }
                        }

                        String message = AuthenticationHelper.getSignupErrorMessage(errorMessage, this.email);

                        // The detail carries the raw server message, which may be null, while
                        // message is the user-facing text.
                        BusProvider.post(new SignupFailedEvent(statusCode, message, errorMessage));

                        return;
                    }
                    catch (JsonParseException e)
                    {
                        // Malformed JSON falls through to the generic failure.
                        Timber.d(e, "JsonParseException parsing signup error.");
                    }
                }
            }
            catch (IOException e)
            {
                Timber.d(e, "IOException parsing signup error.");
            }
        }

        // Reached for a null response, null bytes, or a parse or read error.
        reportGenericFailure();
    }

    private void reportGenericFailure()
    {
        String message = StringHelper.getString(R.string.signup_failure_generic);
        // Code 0 marks a failure without a usable HTTP status.
        BusProvider.post(new SignupFailedEvent(0, message, message));
    }
}
