/*
 * Logs in through the secure V3 API with a Basic auth header and the stored device id, reusing
 * LoginTask's success and failure event types. beginAuthenticatedTask checks the credentials and
 * then sends the request. A body that is valid once the ebtoken header is attached goes to
 * onLoginSucceeded, and every other result goes to reportLoginFailure with the callback's V3Error.
 * handleFailure covers empty credentials and onAuthenticationError. When callback is set, each
 * path notifies it instead of posting on the Otto bus.
 */
package com.jalvator.feature.onboarding.task;

import androidx.annotation.Nullable;

import com.jalvator.R;
import com.jalvator.api.params.V3LoginParams;
import com.jalvator.api.responses.V3AuthCallBack;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.network.v3Api.V3Error;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.corebase.utils.RxEventBus;
import com.twotoasters.servos.util.otto.BusProvider;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class represents the service request to log in a user with the V3 API.
 */
public class V3LoginTask extends V3BaseEmailTask {

    /**
     * Alternative to the bus: when set, it receives the outcome and the LoginTask events are not
     * posted.
     */
    public interface V3LoginCallback {
        void onSuccess();
        void onFailure();
    }

    public V3LoginCallback callback;

    public V3LoginTask(String email,
                       String password) {
        super(email, password);
    }

    public V3LoginTask(String email,
                       String password,
                       V3LoginCallback callback) {
        super(email, password);

        this.callback = callback;
    }

    @Override
    public final void beginAuthenticatedTask() {
        // Empty credentials fail immediately, before the email is cached or any request is sent.
        if (email.isEmpty() || password.isEmpty()) {
            handleFailure();
            return;
        }

        String header = AuthenticationHelper.createBasicAuthHeader(email, password);

        MemberDetailsCacheManager.getInstance().email = email;

        // The body is an empty V3LoginParams; the credentials travel only in the Basic auth
        // header, with the stored device id alongside.
        V3LoginParams loginParams = new V3LoginParams();
        SecureApiFeatureConfig.INSTANCE.getSecureV3Api().login(header, SharedPreferencesHelper.getDeviceId(), loginParams).enqueue(new V3AuthCallBack<V3MemberResponse>() {
            @Override
            public void onCallBackSuccess(Call<V3MemberResponse> call, Response<V3MemberResponse> response) {

                // The token comes from the ebtoken header and is attached to the body before
                // isValid() is checked.
                String userToken = response.headers().get("ebtoken");
                V3MemberResponse memberResponse = response.body();
                if (null != memberResponse) {
                    memberResponse.setEbtoken(userToken);
                    if (memberResponse.isValid()) {
                        memberResponse.setAuthType(1);
                        onLoginSucceeded(memberResponse);
                    } else {
                        // this.error is the V3Error held by this V3AuthCallBack instance, passed
                        // so a specific message can be built.
                        reportLoginFailure(response, null, email, this.error);
                    }
                } else {
                    reportLoginFailure(response, null, email, this.error);
                }
            }

            @Override
            public void onCallBackFailure(Call<V3MemberResponse> call, Response<V3MemberResponse> response, Throwable t) {
                reportLoginFailure(response, t, email, this.error);
            }
        });
    }

    /**
     * Uses the same priority as LoginTask.reportFailure: callback first, then a response, then the
     * throwable, then the generic text. With a response but no V3Error, the generic login_failed
     * text is posted; with one, AuthenticationHelper composes the text from the server message,
     * status, error code and email.
     */
    public void reportLoginFailure(
            @Nullable Response<V3MemberResponse> response,
            @Nullable Throwable t,
            String email,
            @Nullable V3Error error) {
        if (null != callback) {
            callback.onFailure();
        } else if (null != response) {
            if (null != error) {
                String errorMessage = error.getMessage();
                BusProvider.post(new LoginTask.LoginFailedEvent(
                        HttpStatusCode.getCode(response.code()),
                        AuthenticationHelper.getLoginErrorMessage(errorMessage, response.code(), error.getErrorCode(), email))
                );
            } else {
                BusProvider.post(new LoginTask.LoginFailedEvent(StringHelper.getString(R.string.login_failed)));
            }
        } else if (null != t) {
            BusProvider.post(new LoginTask.LoginFailedEvent(t.getMessage()));
        } else {
            BusProvider.post(new LoginTask.LoginFailedEvent(StringHelper.getString(R.string.login_failed)));
        }
    }

    /**
     * The credentials are announced and the account is saved before the callback or
     * LoginSucceededEvent fires.
     */
    public void onLoginSucceeded(V3MemberResponse memberResponse) {
        RxEventBus.post(new BaseAuthTask.EmailAuthEvent(email, password));

        //Save the response details in user account model
        UserAccount userAccount = new UserAccount(memberResponse);
        userAccount.save();

        if (callback != null) {
            callback.onSuccess();
        } else {
            AuthMode.Companion authMode = AuthMode.Companion;
            BusProvider.post(new LoginTask.LoginSucceededEvent());
        }
    }

    /**
     * Reports a generic failure with no status detail; it is used for empty credentials and for
     * authentication errors.
     */
    public void handleFailure() {
        if(callback != null) {
            callback.onFailure();
        }else {
            BusProvider.post(new LoginTask.LoginFailedEvent(StringHelper.getString(R.string.login_failed)));
        }
    }

    @Override
    public final void onAuthenticationError() {
        handleFailure();
    }
}
