/*
 * Signs a member in with email and password through the V3 login endpoint. proceed rejects empty
 * input, records the email in MemberDetailsCacheManager, builds a Basic auth header and sends the
 * request. A reply counts as success only when it has a body that reports itself valid after the
 * ebtoken header has been copied onto it. Success saves a new UserAccount; every other outcome
 * goes to handleLoginFailure or notifyFailure. Results reach the optional callback if one was
 * given, otherwise LoginTask events on the bus.
 */
package com.jalvator.task;

import com.jalvator.R;
import com.jalvator.feature.onboarding.task.BaseAuthTask;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.params.V3LoginParams;
import com.jalvator.api.responses.V3AuthCallBack;
import com.jalvator.api.responses.V3Error;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class handles email login attempts
 */
public class V3LoginTask extends V3BaseEmailTask {

    /**
     * This stays null unless the three-argument constructor was used. When set, it receives
     * results in place of bus events.
     */
    private V3LoginCallback callback;

    public V3LoginTask(String username, String password) {
        super(username, password);
    }

    public V3LoginTask(String username, String password, V3LoginCallback callback) {
        this(username, password);
        this.callback = callback;
    }

    @Override
    protected void proceed() {
        // Verify
        if (email.isEmpty() || password.isEmpty()) {
            // Empty credentials fail before any network call and produce the generic login error.
            notifyFailure();
            return;
        }

        // Track in-progress authentication
        MemberDetailsCacheManager.getInstance().setEmail(email);

        // Make API call
        final String credentials = AuthenticationHelper.createBasicAuthHeader(email, password);
        final Call<V3MemberResponse> loginCall = JalvatorUpdatedApis.getSecureV3Api().login(credentials,
                AuthenticationManager.getAuthToken(), new V3LoginParams());
        // Asynchronously execute call and handle response
        loginCall.enqueue(new V3AuthCallBack<V3MemberResponse>() {
            @Override
            public void onCallBackSuccess(Call<V3MemberResponse> call, Response<V3MemberResponse> response) {
                final Headers headers = response.headers();
                // A missing header leaves the token null. It is attached to the body before
                // isValid is checked.
                final String ebtoken = (headers != null) ? headers.get("ebtoken") : null;
                final V3MemberResponse body = response.body();
                if (body != null) {
                    body.setEbtoken(ebtoken);
                    if (body.isValid()) {
                        // Auth type 1 is set on the body before handleLoginSuccess builds the
                        // account from it.
                        body.setAuthType(1);
                        handleLoginSuccess(body);
                    } else {
                        handleLoginFailure(response, null, email, error);
                    }
                } else {
                    handleLoginFailure(response, null, email, error);
                }
            }

            @Override
            public void onCallBackFailure(Call<V3MemberResponse> call, Response<V3MemberResponse> response,
                    Throwable t) {
                handleLoginFailure(response, t, email, error);
            }
        });
    }

    @Override
    public void fail() {
        notifyFailure();
    }

    /**
     * Executed when a user succeeds email login
     */
    protected void handleLoginSuccess(V3MemberResponse memberResponse) {
        // Publish the credentials used for this email authentication
        RxEventBus.post(new BaseAuthTask.EmailAuthEvent(email, password));
        // Create user account from response
        final UserAccount account = new UserAccount(memberResponse);
        // The account is saved before the callback or event fires, so it is already stored when
        // listeners react.
        account.save();
        // Notify
        if (callback != null) {
            callback.onSuccess();
        } else {
            BusProvider.post(new LoginTask.LoginSucceededEvent(AuthActivity.AuthMode.LOGIN));
        }
    }

    /**
     * Executed when user fails to log in by email
     */
    protected void handleLoginFailure(Response response, Throwable t, String username, V3Error error) {
        // With a callback, only onFailure is called and the error details are dropped.
        if (callback != null) {
            callback.onFailure();
        } else {
            if (response != null) {
                // A specific message needs both a response and a non-null error. It is built from
                // the HTTP code, the error's code and message, and the username. A response
                // without an error falls through to the generic message below.
                if(error != null) {
                    String errorMsg = error.getMessage();
                    BusProvider.post(new LoginTask.LoginFailedEvent(error.getCode(), AuthenticationHelper
                            .getLoginErrorMessage(response.code(), errorMsg, error.getCode(), username)));
                    return;
                }
            } else if (t != null) {
                // With no response, the throwable's own message is posted. If both the response
                // and the throwable are null, the generic message is used.
                BusProvider.post(new LoginTask.LoginFailedEvent(t.getMessage()));
                return;
            }
            BusProvider.post(new LoginTask.LoginFailedEvent(StringHelper.getString(R.string.login_generic_error, new Object[0])));
        }
    }

    /**
     * Executed when a user fails login
     */
    protected void notifyFailure() {
        // Unlike handleLoginFailure, this path never carries server or exception details, only the
        // generic message or a bare onFailure.
        if (callback != null) {
            callback.onFailure();
        } else {
            // Notify
            BusProvider.post(new LoginTask.LoginFailedEvent(StringHelper.getString(R.string.login_generic_error, new Object[0])));
        }
    }

    public interface V3LoginCallback {
        void onSuccess();
        void onFailure();
    }
}
