/*
 * Registers a new email account through the secure V2 API and posts the outcome on the Otto bus. A
 * success response with a header named token and a member body gives the member auth type 1 and
 * the token, announces the credentials on RxEventBus, saves a UserAccount, marks signup complete
 * and posts SignupSucceededEvent with SIGNUP. A 409 failure is retried as a LoginTask whose
 * callback turns its result into signup events. Other failures parse the error body for a server
 * message, and anything unreadable ends in the generic signup_failed text.
 */
package com.jalvator.feature.onboarding.task;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.params.SignupParamsFEC;
import com.jalvator.api.responses.ErrorResponse;
import com.jalvator.api.responses.Member;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.corebase.utils.RxEventBus;
import com.twotoasters.servos.util.otto.BusProvider;

import java.io.IOException;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class SignupTask extends BaseAuthTask {

    /**
     * authMode tells listeners whether a new account was created (SIGNUP) or an existing one was
     * logged into after a 409 (LOGIN).
     */
    public static class SignupSucceededEvent {

        public final AuthMode authMode;

        public SignupSucceededEvent(final AuthMode authMode) {
            this.authMode = authMode;
        }

        public SignupSucceededEvent(final AuthMode authMode, int ignored) {
            this.authMode = authMode;
        }
    }

    /**
     * displayMessage is the text meant for the user and errorMessage is the server's raw message
     * when one was parsed; in the generic cases both hold the same localized string.
     */
    public static class SignupFailedEvent {

        public final HttpStatusCode code;
        public final String displayMessage;
        public final String errorMessage;

        public SignupFailedEvent(final HttpStatusCode code,
                                 final String displayMessage,
                                 final String errorMessage) {
            this.code = code;
            this.displayMessage = displayMessage;
            this.errorMessage = errorMessage;
        }
    }

    public SignupTask(final String email,
                      final String password) {
        super(email, password);
    }

    public final void signup2() {
        final SignupParamsFEC params = new SignupParamsFEC(email, password);

        // Cached before the request so the email is available whatever the outcome.
        MemberDetailsCacheManager.getInstance().email = email;

        SecureApiFeatureConfig.INSTANCE.getCASecureV2Api().signup(params).enqueue(new BaseCallBack<Member>() {
            @Override
            public void onCallBackSuccess(Call<Member> call, Response<Member> response) {
                if (null != response.headers()) {
                    Headers headers = response.headers();
                    // Same case-sensitive header scan as LoginTask: the token field is set only
                    // when a header named token in lowercase is present.
                    for (String name: headers.names()) {
                        if(name.equals("token")) {
                            token = headers.get("token");
                            break;
                        }
                    }

                    if(!TextUtils.isEmpty(token)) {
                        Member member = response.body();
                        if(null != member) {
                            member.setAuthType(1);
                            member.setUserToken(token);
                            RxEventBus.post(new EmailAuthEvent(email, password));

                            //Save the response details in user account model
                            UserAccount userAccount = new UserAccount(member);
                            userAccount.save();

                            // Signup completion is recorded in preferences only after the account
                            // is saved, and only on this path.
                            SharedPreferencesHelper.markSignupCompleted();
                            BusProvider.post(new SignupSucceededEvent(AuthMode.SIGNUP));
                            return;
                        }
                    }
                }
                // Reached when headers are null, no token was found or the body is missing; each
                // of these is reported as a generic failure with HttpStatusCode.Default.
                String message = StringHelper.getString(R.string.signup_failed);
                BusProvider.post(new SignupFailedEvent(HttpStatusCode.Default, message, message));
            }

            @Override
            public void onCallBackFailure(Call<Member> call, Response<Member> response, Throwable t) {
                if (null != response){
                    int errorCode = response.code();
                    // A 409 is handled as an existing account: a LoginTask runs with the same
                    // credentials, and setting its callback keeps LoginTask from posting its own
                    // bus events.
                    if (409 == errorCode){
                        //If response's error code is 409, try to login with the given email
                        LoginTask loginTask = new LoginTask(email, password);
                        loginTask.callback = new LoginTask.LoginCallback() {
                            @Override
                            public void onSuccess(String userUuid) {
                                BusProvider.post(new SignupSucceededEvent(AuthMode.LOGIN));
                            }

                            @Override
                            public void onFailure() {
                                String message = StringHelper.getString(R.string.signup_failed_already_exists, email);
                                // The failure event carries the original 409 status, not the
                                // status of the login attempt.
                                BusProvider.post(new SignupFailedEvent(HttpStatusCode.getCode(errorCode), message, message));
                            }
                        };
                        loginTask.login2();
                        return;
                    } else {
                        ErrorResponse errorResponse;
                        try {
                            // Other statuses read the raw error body and parse it as JSON into
                            // ErrorResponse to get the server message.
                            byte[] bytesError = response.errorBody().bytes();
                            if (bytesError != null) {
                                String utf8String = new String(bytesError);
                                Gson gson = new GsonBuilder().create();
                                try {
                                    errorResponse = gson.fromJson(utf8String, ErrorResponse.class);
                                    // errorMessage stays null when the body has no error object;
                                    // it is still passed to getSignupErrorMessage and to the
                                    // event.
                                    String errorMessage = null;
                                    if (null != errorResponse && null != errorResponse.getError() && null != errorResponse.getError()){
                                        ErrorResponse.Error error = errorResponse.getError();
                                        if (null != error){
                                            errorMessage = error.getMessage();
                                        }
                                    }
                                    HttpStatusCode code = HttpStatusCode.getCode(errorCode);
                                    String displayMessage = AuthenticationHelper.getSignupErrorMessage(errorMessage, email);
                                    BusProvider.post(new SignupFailedEvent(code, displayMessage, errorMessage));
                                    // Returning after the posted event keeps the generic failure
                                    // below from being posted a second time.
                                    return;
                                } catch (JsonParseException e) {
                                    // Read and parse errors are only logged, and control falls
                                    // through to the generic failure.
                                    Timber.d(e, "JsonParseException parsing signup error.");
                                }
                            }
                        } catch (IOException e) {
                            Timber.d(e, "IOException parsing signup error.");
                        }
                    }
                }
                // Generic fallback for a null response or an error body that could not be read or
                // parsed.
                String message = StringHelper.getString(R.string.signup_failed);
                BusProvider.post(new SignupFailedEvent(HttpStatusCode.Default, message, message));
            }
        });
    }
}
