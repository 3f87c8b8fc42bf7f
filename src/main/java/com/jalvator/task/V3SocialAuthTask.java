/*
 * Signs a member in or up through one of three social providers, Facebook, Google or Naver, using
 * a single V3 socialAuth endpoint. Each constructor sets one provider field, and the methods
 * branch on which one is non-null, checking Facebook first. proceed() builds the call, copies the
 * ebtoken and bypasstoken headers onto the response body, tags the body with a provider auth type
 * and records whether the account is new. handleAuthSuccess saves the account and posts a success
 * event. Failures post provider-specific failure events with a message taken from the error body,
 * the exception or a generic string. Subclasses override handleAuthSuccess and reuse
 * notifyFailure.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.model.GoogleMember;
import com.jalvator.api.model.NaverMember;
import com.jalvator.api.params.V3SocialAuthParams;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.GraphResponseModel;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.presenter.NaverAuthPresenter;
import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.SocialHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.core.auth.domain.SocialAuthFailedEvent;
import com.valvilio.core.auth.domain.SocialAuthSucceededEvent;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Login task used to authenticate an existing member using a social media id
 *
 */
public class V3SocialAuthTask extends V3BaseAuthTask {

    /**
     * A constructor sets only one of these three provider fields; the other two stay null.
     */
    protected GraphResponseModel facebookModel;
    protected GoogleMember googleMember;
    protected NaverMember naverMember;
    /**
     * For Facebook and Google this is converted by name into the core AuthMode enum, so both enums
     * must share constant names or valueOf throws IllegalArgumentException.
     */
    protected AuthActivity.AuthMode authMode;
    /** Whether the server created the account (HTTP 201) rather than signing in an existing one. */
    private boolean newMember;

    public V3SocialAuthTask(GraphResponseModel facebookModel, AuthActivity.AuthMode authMode) {
        this.facebookModel = facebookModel;
        this.authMode = authMode;
    }

    public V3SocialAuthTask(GoogleMember googleMember, AuthActivity.AuthMode authMode) {
        this.googleMember = googleMember;
        this.authMode = authMode;
    }

    public V3SocialAuthTask(NaverMember naverMember, AuthActivity.AuthMode authMode) {
        this.naverMember = naverMember;
        this.authMode = authMode;
    }

    @Override
    protected void proceed() {
        // The email stays null when no provider is set. It is still passed to resetMemberDetails
        // and later used to build error messages.
        String email = null;
        Call<V3MemberResponse> authCall = null;

        if (facebookModel != null) {
            email = facebookModel.getEmail();
            authCall = JalvatorUpdatedApis.getSecureV3Api().socialAuth(
                    AuthenticationManager.getAuthHeader(), new V3SocialAuthParams(facebookModel, null, null));
        } else if (googleMember != null) {
            email = googleMember.getEmailAddress();
            authCall = JalvatorUpdatedApis.getSecureV3Api().socialAuth(
                    AuthenticationManager.getAuthHeader(), new V3SocialAuthParams(googleMember, null, null));
        } else if (naverMember != null) {
            email = naverMember.getEmail();
            authCall = JalvatorUpdatedApis.getSecureV3Api().socialAuth(
                    AuthenticationManager.getAuthHeader(), new V3SocialAuthParams(naverMember, null, null));
        }

        // Copied into a final local so the anonymous callback can capture it.
        final String emailParam = email;
        MemberDetailsCacheManager.getInstance().resetMemberDetails(email);

        if (authCall != null) {
            authCall.enqueue(new BaseCallBack<V3MemberResponse>() {

                @Override
                public void onCallBackSuccess(Call<V3MemberResponse> call, Response<V3MemberResponse> response) {
                    String ebToken = null;
                    String byPassToken = null;
                    Headers responseHeaders = response.headers();
                    if (responseHeaders != null) {
                        ebToken = responseHeaders.get("ebtoken");
                        byPassToken = responseHeaders.get("bypasstoken");
                    }

                    V3MemberResponse responseBody = response.body();
                    if (responseBody != null) {
                        responseBody.setEbtoken(ebToken);
                        responseBody.setBypasstoken(byPassToken);
                        // A body that fails isValid() gets the generic failure, not the detailed
                        // error path used when the body is missing.
                        if (responseBody.isValid()) {
                            // Auth types 2, 3 and 4 identify Facebook, Google and Naver; email
                            // signup uses 1.
                            if (facebookModel != null) {
                                responseBody.setAuthType(2);
                            } else if (googleMember != null) {
                                responseBody.setAuthType(3);
                            } else if (naverMember != null) {
                                responseBody.setAuthType(4);
                            }
                            // Must be set before handleAuthSuccess, which reads it for the
                            // Facebook and Google success events.
                            newMember = response.code() == 201;
                            handleAuthSuccess(responseBody);
                        } else {
                            notifyFailure();
                        }
                    } else {
                        // A response with no parsed body is handled like a failed call, so an
                        // error message may still be read from the response.
                        handleAuthError(response, null, emailParam);
                    }
                }

                @Override
                public void onCallBackFailure(Call<V3MemberResponse> call, Response<V3MemberResponse> response, Throwable error) {
                    handleAuthError(response, error, emailParam);
                }
            });
        } else {
            // No provider was set, so no request is made.
            notifyFailure();
        }
    }

    @Override
    public void fail() {
        notifyFailure();
    }

    protected void handleAuthSuccess(V3MemberResponse member) {
        final UserAccount userAccount = new UserAccount(member);

        // Guards subclasses and direct calls. The UserAccount is built before this check but saved
        // only after it.
        if (facebookModel == null && googleMember == null && naverMember == null) {
            notifyFailure();
            return;
        }

        userAccount.save();
        SharedPreferencesHelper.setUserLoggedOut(false);
        if (facebookModel != null) {
            // Facebook and Google share the core success event carrying the new-member flag; Naver
            // posts its own event without it.
            RxEventBus.post(new SocialAuthSucceededEvent(AuthMode.valueOf(authMode.name()), newMember));
        } else if (googleMember != null) {
            RxEventBus.post(new SocialAuthSucceededEvent(AuthMode.valueOf(authMode.name()), newMember));
        } else {
            RxEventBus.post(new NaverAuthPresenter.NaverAuthSucceededEvent(authMode));
        }
    }

    /**
     * Facebook and Naver take the message from the error body when there is a response, otherwise
     * from the exception, and fall back to the generic string. Google skips this and shows its own
     * generic message through notifyFailure. For example, a Naver call that fails with no response
     * and an exception with an empty localized message posts NaverAuthFailedEvent with the generic
     * error text.
     */
    private void handleAuthError(Response response, Throwable throwable, String emailParam) {
        if (facebookModel != null) {
            String errorMessage = null;
            if (response != null) {
                ResponseBody errorBody = response.errorBody();
                errorMessage = extractErrorMessage(errorBody, emailParam);
            } else if (throwable != null) {
                errorMessage = throwable.getLocalizedMessage();
            }

            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = StringHelper.getString(R.string.error_generic);
            }
            RxEventBus.post(new SocialAuthFailedEvent(errorMessage, AuthMode.valueOf(authMode.name())));
        } else if (googleMember != null) {
            notifyFailure();
        } else if (naverMember != null) {
            String errorMessage = null;
            if (response != null) {
                ResponseBody errorBody = response.errorBody();
                errorMessage = extractErrorMessage(errorBody, emailParam);
            } else if (throwable != null) {
                errorMessage = throwable.getLocalizedMessage();
            }

            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = StringHelper.getString(R.string.error_generic);
            }
            RxEventBus.post(new NaverAuthPresenter.NaverAuthFailedEvent(errorMessage, authMode));
        }
    }

    /**
     * Posts nothing when no provider is set. Google gets its own generic message, while Facebook
     * and Naver share the common one.
     */
    protected void notifyFailure() {
        String errorMessage;

        if (facebookModel != null) {
            errorMessage = StringHelper.getString(R.string.error_generic);
            RxEventBus.post(new SocialAuthFailedEvent(errorMessage, AuthMode.valueOf(authMode.name())));
        } else if (googleMember != null) {
            errorMessage = StringHelper.getString(R.string.google_error_generic);
            RxEventBus.post(new SocialAuthFailedEvent(errorMessage, AuthMode.valueOf(authMode.name())));
        } else if (naverMember != null) {
            errorMessage = StringHelper.getString(R.string.error_generic);
            RxEventBus.post(new NaverAuthPresenter.NaverAuthFailedEvent(errorMessage, authMode));
        }
    }

    private String extractErrorMessage(ResponseBody errorBody, String emailParam) {
        return SocialHelper.getErrorMessage(errorBody, emailParam);
    }

}
