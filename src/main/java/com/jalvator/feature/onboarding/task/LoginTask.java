/*
 * Sends a Basic-auth login for the task's email and password through the secure V2 API and reports
 * one outcome. A response with a header named token and a member body succeeds: the member gets
 * auth type 1 and the token, the credentials are posted on RxEventBus, a UserAccount is created,
 * and callback.onSuccess or a LoginSucceededEvent follows. Failures, including a success response
 * that has headers but no token or body, go through reportFailure. That method also prefers
 * callback and otherwise posts a LoginFailedEvent on the Otto bus. Set callback before login2 to
 * receive the outcome directly.
 */
package com.jalvator.feature.onboarding.task;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.api.params.EmptyBodyParams;
import com.jalvator.api.responses.Member;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.auth.NativeAuthFeatureConfig;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.RxEventBus;
import com.twotoasters.servos.util.otto.BusProvider;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class represents the service request to log in a user.
 */
public class LoginTask extends BaseAuthTask {

    public static class LoginSucceededEvent {
    }

    /**
     * The message is already localized or is a throwable's message; the one-argument form uses
     * HttpStatusCode.Default for code.
     */
    public static class LoginFailedEvent {

        public final HttpStatusCode code;
        public final String message;

        public LoginFailedEvent(HttpStatusCode code, String message) {
            this.code = code;
            this.message = message;
        }

        public LoginFailedEvent(final String message) {
            this(HttpStatusCode.Default, message);
        }
    }

    public LoginCallback callback;

    public LoginTask(final String email,
                     final String password) {
        super(email, password);
    }

    public final void login2() {
        String header = AuthenticationHelper.createBasicAuthHeader(email, password);

        // Records the email in the shared member cache before the request is sent, so it is set
        // whether or not the login succeeds.
        MemberDetailsCacheManager.getInstance().email = email;

        SecureApiFeatureConfig.INSTANCE.getCASecureV2Api().login(header, new EmptyBodyParams()).enqueue(new BaseCallBack<Member>() {
            @Override
            public void onCallBackSuccess(Call<Member> call, Response<Member> response) {
                /** Check if we successfully received a token **/
                if (null != response.headers()) {
                    Headers headers = response.headers();
                    // The comparison is case-sensitive, so only a header name spelled token in
                    // lowercase matches; if none does, token keeps its earlier value, which is
                    // null on a fresh task.
                    for (String name: headers.names()) {
                        if(name.equals("token")) {
                            token = headers.get("token");
                            break;
                        }
                    }

                    /** If so, use the member returned with it **/
                    if(!TextUtils.isEmpty(token)) {
                        Member member = response.body();
                        if(null != member) {
                            /** Mark the member as email-authenticated and attach the token **/
                            member.setAuthType(1);
                            member.setUserToken(token);
                            RxEventBus.post(new EmailAuthEvent(email, password));

                            //Save the response details in user account model
                            UserAccount userAccount = UserAccount.create(member);
                            if (null != callback) {
                                callback.onSuccess(userAccount.uuid);
                            } else {
                                BusProvider.post(new LoginSucceededEvent());
                            }
                            return;
                        }
                    }

                    /** If not, post a login failed event just like if login credentials were bad **/
                    reportFailure(LoginTask.this, response, null);
                }
            }

            @Override
            public void onCallBackFailure(Call<Member> call, Response<Member> response, Throwable t) {
                reportFailure(LoginTask.this, response, t);
            }
        });
    }

    /**
     * Picks exactly one report in priority order: callback.onFailure() if set, else a
     * status-mapped message when a response exists, else the throwable's message, else the generic
     * login_failed text.
     */
    public static void reportFailure(LoginTask loginTask, @Nullable Response<Member> response, @Nullable Throwable t) {
        if (null != loginTask.callback) {
            loginTask.callback.onFailure();
        } else if (null != response) {
            int statusCode = response.code();
            // message() is the HTTP reason phrase, so the text checks below match against it, not
            // against the response body.
            String responseMessage = response.message();
            Resources res = JalvatorApp.Companion.getInstance().getResources();
            String errorMessage;
            switch (statusCode) {
                case 400:
                    // For example, a 400 whose reason contains User is inactive yields the
                    // inactive text with the support contact filled in; any other 400 gets the
                    // generic failure text.
                    if (null != responseMessage && responseMessage.contains("User is inactive")) {
                        errorMessage = res.getString(R.string.login_failed_user_inactive, NativeAuthFeatureConfig.instance.getSupportInfo().contact);
                    } else {
                        errorMessage = res.getString(R.string.login_failed);
                    }
                    break;
                case 403:
                    //Check for an English message response
                    if (null != responseMessage && responseMessage.contains("account has been temporary locked")) {
                        errorMessage = res.getString(R.string.login_failed_account_locked);
                    } else {
                        // A 403 without the lock wording is treated as a wrong password, and the
                        // message names the email.
                        errorMessage = res.getString(R.string.login_failed_password_mismatch, loginTask.email);
                    }
                    break;
                case 404:
                    errorMessage = res.getString(R.string.login_failed_no_user_exists, loginTask.email);
                    break;
                default:
                    errorMessage = res.getString(R.string.login_failed);
                    break;
            }
            BusProvider.post(new LoginFailedEvent(HttpStatusCode.getCode(response.code()), errorMessage));
        } else if (null != t) {
            BusProvider.post(new LoginFailedEvent(t.getMessage()));
        } else {
            BusProvider.post(new LoginFailedEvent(StringHelper.getString(R.string.login_failed)));
        }
    }

    /**
     * Lets a caller receive the outcome directly instead of through the Otto bus; onSuccess gets
     * the new UserAccount's uuid.
     */
    public interface LoginCallback {
        void onSuccess(String userUuid);

        void onFailure();
    }
}
