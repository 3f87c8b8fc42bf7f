/*
 * Logs in an existing user with email and password via the FEC secure API. login sends a header
 * built from the credentials and takes the session token from the "token" response header. It
 * stamps that token and auth type 1 on the returned Member and passes it to onAuthenticated; the
 * other outcomes go to handleLoginError. Each result goes either to the LoginCallback, when one
 * was given, or as a LoginSucceededEvent or LoginFailedEvent on BusProvider, never both.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.feature.onboarding.task.BaseAuthTask;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.params.EmptyBodyParams;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.Member;
import com.jalvator.data.UserAccount;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Login (existing user) task:
 * <ul>
 * <li>Makes Login API call with given credentials</li>
 * <li>On success, posts LoginSucceededEvent on {@code BusProvider}</li>
 * <li>On failure, posts LoginFailedEvent on {@code BusProvider}</li>
 * </ul>
 * <p>If a {@link LoginCallback} is given, it is notified instead of posting events.</p>
 */
public class LoginTask extends BaseAuthTask
{
    /**
     * Null when built with the two-argument constructor, which switches results to BusProvider
     * events.
     */
    private LoginCallback callback;

    public static interface LoginCallback
    {
        public void onLoginSucceeded(String accountName);

        public void onLoginFailed();
    }

    /**
     * Login event posted on BusProvider
     */
    public static class LoginSucceededEvent
    {
        /**
         * Each constructor sets only one of these two fields, leaving the other null.
         */
        private String accountName;
        private AuthActivity.AuthMode authMode;

        public LoginSucceededEvent(String accountName)
        {
            this.accountName = accountName;
        }

        public LoginSucceededEvent(AuthActivity.AuthMode authMode)
        {
            this.authMode = authMode;
        }
    }

    public static class LoginFailedEvent
    {
        /**
         * Zero when the failure carries no HTTP status, as with the message-only constructor.
         */
        private int code;
        private String message;

        public LoginFailedEvent(String message)
        {
            this(0, message);
        }

        public LoginFailedEvent(int code, String message)
        {
            this.code = code;
            this.message = message;
        }

        public int getCode()
        {
            return code;
        }

        public String getMessage()
        {
            return message;
        }
    }

    public LoginTask(String email, String password)
    {
        super(email, password);
    }

    public LoginTask(String email, String password, LoginCallback callback)
    {
        this(email, password);

        this.callback = callback;
    }

    public void login()
    {
        // Built from the email and password held by the base class.
        final String auth = AuthenticationHelper.createAuthHeader(email, password);

        JalvatorUpdatedApis.getSecureApiFEC().login(auth, new EmptyBodyParams()).enqueue(new BaseCallBack<Member>()
        {

            @Override
            public void onCallBackSuccess(Call<Member> call, Response<Member> response)
            {
                Headers headers = response.headers();
                if (headers != null)
                {
                    // The header name must equal "token" exactly; the value found is stored in the
                    // inherited token field.
                    for (String key : headers.names())
                    {
                        if (key.equals("token"))
                        {
                            token = headers.get("token");
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(token))
                    {
                        Member member = response.body();
                        if (member != null)
                        {
                            // Auth type 1 and the header token are set on the member before it is
                            // turned into an account.
                            member.setAuthType(1);
                            member.setUserToken(token);

                            onAuthenticated(member);
                            return;
                        }
                    }

                    // Reached when the token is empty or the body is null.
                    handleLoginError(response, null);
                }
            }

            @Override
            public void onCallBackFailure(Call<Member> call, Response<Member> response, Throwable error)
            {
                // handleLoginError copes with either argument being null.
                handleLoginError(response, error);
            }

        });
    }

    private void onAuthenticated(Member member)
    {
        // Posted on RxEventBus before the result is reported, in both callback and bus modes.
        RxEventBus.post(new EmailAuthEvent(this.email, this.password));

        UserAccount userAccount = UserAccount.fromMember(member);

        if (callback != null)
        {
            callback.onLoginSucceeded(userAccount.getAccountName());
        }
        else
        {
            BusProvider.post(new LoginSucceededEvent(userAccount.getAccountName()));
        }
    }

    private void handleLoginError(Response<Member> response, Throwable error)
    {
        // A callback gets no status or message, only the failure itself.
        if (callback != null)
        {
            callback.onLoginFailed();
        }
        else if (response != null)
        {
            // Status code, HTTP message and email go to AuthenticationHelper for the user-facing
            // text; the event keeps the status code.
            String message = AuthenticationHelper.getLoginErrorMessage(response.code(), response.message(), this.email);
            BusProvider.post(new LoginFailedEvent(response.code(), message));
        }
        else if (error != null)
        {
            // Transport error: the event code is 0 and the message is the throwable's.
            BusProvider.post(new LoginFailedEvent(error.getMessage()));
        }
        else
        {
            // Neither a response nor an error: a generic localized message with code 0.
            BusProvider.post(new LoginFailedEvent(StringHelper.getString(R.string.login_generic_error)));
        }
    }

}
