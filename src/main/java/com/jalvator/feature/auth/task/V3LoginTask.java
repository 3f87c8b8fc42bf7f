/*
 * Logs a member in to the secure V3 API with an email and password, then reports the result either
 * to an optional V3LoginCallback or, when none is set, as LoginTask events on the Otto bus.
 * beginAuthenticatedTask checks the credentials, stores the email in the member cache, builds an
 * auth token and enqueues the request. The nested LoginCallBack receives the asynchronous response
 * and sends it to handleLoginSuccess or postLoginFailure. On success the task posts an email-auth
 * event on the Rx bus and saves a UserAccount before it notifies the caller. Whenever a callback
 * is set, it replaces the bus events in every outcome.
 */
package com.jalvator.feature.auth.task;

import com.jalvator.R;
import com.jalvator.api.responses.V3AuthCallBack;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.auth.AuthenticationHelper;
import com.jalvator.feature.auth.data.enums.AuthMode;
import com.jalvator.feature.auth.login.V3LoginParams;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.network.v3Api.V3Error;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.RxEventBus;
import com.twotoasters.servos.util.otto.BusProvider;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Task for handling V3 api user login
 */

public class V3LoginTask extends V3BaseEmailTask
{

    /**
     * Lets a caller get the result directly instead of through bus events. V3SignupTask uses it to
     * turn a fallback login into signup events.
     */
    public interface V3LoginCallback
    {

        /**
         * Login Success
         */
        void onSuccess();

        /**
         * Login Failed
         */
        void onFailure();

    }

    /**
     * When non-null, each outcome goes only to this callback, and no LoginSucceededEvent or
     * LoginFailedEvent is posted.
     */
    public V3LoginCallback callback;

    /**
     * With no callback, results are reported only as bus events.
     */
    public V3LoginTask(String email, String password)
    {
        super(email, password);
    }

    public V3LoginTask(String email, String password, V3LoginCallback callback)
    {
        super(email, password);
        this.callback = callback;
    }

    @Override
    public final void onAuthenticationError()
    {
        // An authentication error is reported like missing credentials, as the generic
        // login_failed failure.
        handleFailure();
    }

    @Override
    public final void beginAuthenticatedTask()
    {
        // The email is cached before the request is sent, so it stays set even if the login later
        // fails.
        if(!email.isEmpty() && !password.isEmpty())
        {
            //Set email used for login
            MemberDetailsCacheManager.getInstance().email = email;
            //Create authorization token
            String base64EncodedToken = AuthenticationHelper.createAuthToken(email, password);

            // The call is asynchronous; LoginCallBack receives the result and routes it back here.
            SecureApiFeatureConfig.INSTANCE.getSecureV3Api().login(base64EncodedToken, SharedPreferencesHelper.getApiParameter(),
                    new V3LoginParams()).enqueue(new LoginCallBack(this));
        }
        else
        {
            // An empty email or password fails at once, without a network call.
            handleFailure();
        }
    }

    /**
     * Picks the failure report in this order. A set callback wins and ignores every argument.
     * Next, a response with a parsed error builds a detailed message. A response without an error
     * gets the generic string. With no response, the throwable's message is used, or the generic
     * string if there is no throwable.
     */
    public void postLoginFailure(Response<V3MemberResponse> response, Throwable t, String email, V3Error error)
    {
        if(callback != null)
        {
            callback.onFailure();
        }
        else if(response != null)
        {
            if(error != null)
            {
                String errorMessage = error.getMessage();
                // Example: a 401 response whose error carries message m and error code c posts an
                // event with HttpStatusCode.getCode(401) and the text from getLoginErrorMessage(m,
                // 401, c, email).
                BusProvider.post(new LoginTask.LoginFailedEvent(HttpStatusCode.getCode(response.code()), AuthenticationHelper.getLoginErrorMessage(
                        errorMessage, response.code(), error.getErrorCode(), email)));
            }
            else
            {
                BusProvider.post(new LoginTask.LoginFailedEvent(StringHelper.getString(R.string.login_failed)));
            }
        }
        else
        {
            if(t != null)
            {
                // The throwable's message is passed unchanged and is null for exceptions created
                // without one.
                BusProvider.post(new LoginTask.LoginFailedEvent(t.getMessage()));
            }
            else
            {
                BusProvider.post(new LoginTask.LoginFailedEvent(StringHelper.getString(R.string.login_failed)));
            }
        }
    }

    /**
     * Sends the Rx email-auth event first, then saves the account, then notifies. This way the
     * account is saved before the success callback or event is issued.
     */
    public void handleLoginSuccess(V3MemberResponse authResponse)
    {
        RxEventBus.post(new BaseAuthTask.EmailAuthEvent(email, password));

        UserAccount userAccount = new UserAccount(authResponse);
        userAccount.save();

        if(callback != null)
        {
            callback.onSuccess();
        }
        else
        {
            AuthMode.Companion companion = AuthMode.Companion;
            BusProvider.post(new LoginTask.LoginSucceededEvent());
        }
    }

    /**
     * A failure with no server details, used for empty credentials and for authentication errors.
     */
    public void handleFailure()
    {
        if(callback != null)
        {
            callback.onFailure();
        }
        else
        {
            BusProvider.post(new LoginTask.LoginFailedEvent(StringHelper.getString(R.string.login_failed)));
        }
    }

    /**
     * Bridges the Retrofit result back to the task. The error passed on to postLoginFailure is the
     * V3Error field inherited from V3AuthCallBack.
     */
    static class LoginCallBack extends V3AuthCallBack<V3MemberResponse>
    {

        public final V3LoginTask loginTask;

        public LoginCallBack(V3LoginTask loginTask)
        {
            this.loginTask = loginTask;
        }

        @Override
        public final void onCallBackSuccess(Call<V3MemberResponse> call, Response<V3MemberResponse> response)
        {
            // okhttp's Headers.get returns null when the header is absent, so the token set on the
            // body may be null.
            String ebToken = response.headers().get("ebtoken");
            V3MemberResponse authResponse = response.body();
            if(authResponse != null)
            {
                // The token is copied onto the body before validation, so the UserAccount built on
                // success includes it.
                authResponse.setEbtoken(ebToken);

                if(authResponse.isValid())
                {
                    // email auth type
                    authResponse.setAuthType(1);
                    loginTask.handleLoginSuccess(authResponse);
                }
                else
                {
                    // A body that fails isValid counts as a failure. The response and the
                    // inherited error are passed along, so the server's details can still shape
                    // the message.
                    loginTask.postLoginFailure(response, null, loginTask.email, error);
                }
            }
            else
            {
                // A missing body is also reported with the response present, so the error-based or
                // generic response message applies rather than a throwable message.
                loginTask.postLoginFailure(response, null, loginTask.email, error);
            }
        }

        @Override
        public final void onCallBackFailure(Call<V3MemberResponse> call, Response<V3MemberResponse> response, Throwable throwable)
        {
            // Covers transport and HTTP failures. The response may be null here, and then the
            // throwable's message is used.
            loginTask.postLoginFailure(response, throwable, loginTask.email, error);
        }
    }

}
