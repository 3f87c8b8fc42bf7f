/*
 * Sends a social sign-in for whichever Facebook, Google or Apple profile the task was built with,
 * and reports the outcome as events on RxEventBus. Each constructor fills one profile field, and
 * every later branch checks them in Facebook, Google, Apple order. beginAuthenticatedTask builds
 * the matching V3SocialAuthParams from that profile, the access token and a rewards hub code,
 * caches the profile email, and enqueues the secure V3 socialAuth call. A valid reply either moves
 * the member id onto the signed-in account (verify mode) or saves the account and marks the user
 * logged in. Every failure path posts a SocialAuthFailedEvent carrying the task's authMode.
 */
package com.jalvator.feature.onboarding.task;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.model.GoogleMember;
import com.jalvator.api.params.V3SocialAuthParams;
import com.jalvator.api.responses.GraphResponseModel;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.SocialHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.core.auth.domain.SocialAuthFailedEvent;
import com.valvilio.core.auth.domain.SocialAuthSucceededEvent;
import com.valvilio.core.auth.domain.VerifySocialSuccessEvent;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Authenticates a member with a Facebook, Google or Apple account. Also used to verify that the
 * social account's email matches the signed-in member's email.
 */
@SuppressWarnings("PMD.AvoidCatchingThrowable")
public class V3SocialAuthTask extends V3BaseAuthTask {

    /**
     * Each constructor sets only one of these three; the non-null one picks the provider for the
     * request, the auth type and the failure message.
     */
    public GraphResponseModel facebookResponse;
    public GoogleMember googleMember;
    public AppleMember appleMember;
    public final AuthMode authMode;
    public final boolean verifyEmail;
    /**
     * Sent in the request params and also used to derive the rewards hub code.
     */
    public final String accessToken;

    public V3SocialAuthTask(GoogleMember googleMember, AuthMode authMode, boolean verifyEmail,
                            String googleAccessToken) {
        super(false, false);
        this.googleMember = googleMember;
        this.authMode = authMode;
        this.verifyEmail = verifyEmail;
        accessToken = googleAccessToken;
    }

    public V3SocialAuthTask(GraphResponseModel facebookResponse, AuthMode authMode, boolean verifyEmail,
                            String authToken) {
        super(false, false);
        this.facebookResponse = facebookResponse;
        this.authMode = authMode;
        this.verifyEmail = verifyEmail;
        accessToken = authToken;
    }

    public V3SocialAuthTask(AppleMember appleMember, AuthMode authMode, boolean verifyEmail,
                            String authToken) {
        super(false, false);
        this.appleMember = appleMember;
        this.authMode = authMode;
        this.verifyEmail = verifyEmail;
        accessToken = authToken;
    }

    /**
     * Errors from the base authentication step produce the same provider-specific failure event as
     * a failed social call.
     */
    @Override
    public final void onAuthenticationError() {
        handleFailure();
    }

    @Override
    public final void beginAuthenticatedTask() {
        // Derived once before the provider branch, so all three providers send a code computed the
        // same way.
        final String rewardsHubCode = V3BaseAuthTask.getRewardsHubCode(accessToken);
        final String email;
        if (facebookResponse != null) {
            email = facebookResponse.getEmail();
            call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().socialAuth(SharedPreferencesHelper.getAuthHeader(),
                    new V3SocialAuthParams(facebookResponse, accessToken, rewardsHubCode));
        } else if (googleMember != null) {
            email = googleMember.getEmailAddress();
            call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().socialAuth(SharedPreferencesHelper.getAuthHeader(),
                    new V3SocialAuthParams(googleMember, accessToken, rewardsHubCode));
        } else if (appleMember != null) {
            email = appleMember.getEmail();
            call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().socialAuth(SharedPreferencesHelper.getAuthHeader(),
                    new V3SocialAuthParams(appleMember, accessToken, rewardsHubCode));
        } else {
            // With no profile set, email is null and call is not assigned here, so a null call
            // leads to handleFailure below.
            email = null;
        }

        // Set before the request is sent, so the email is recorded even when the call later fails
        // or no call is made.
        MemberDetailsCacheManager.getInstance().guidEmail = email;

        if (call != null) {
            call.enqueue(new BaseCallBack<V3MemberResponse>() {
                @Override
                public void onCallBackFailure(Call<V3MemberResponse> call, Response<V3MemberResponse> response,
                                              Throwable throwable) {
                    // The email captured above is passed along so the Facebook error message can
                    // be built with it.
                    reportFailure(V3SocialAuthTask.this, response, throwable, email);
                }

                @Override
                public void onCallBackSuccess(Call<V3MemberResponse> call, Response<V3MemberResponse> response) {
                    // The tokens come in response headers, not the body, so they are copied onto
                    // the member before isValid runs; a missing header gives null.
                    Headers headers = response.headers();
                    String ebToken = headers.get("ebtoken");
                    String bypassToken = headers.get("bypasstoken");
                    V3MemberResponse member = response.body();
                    if (member != null) {
                        member.setEbtoken(ebToken);
                        member.setBypasstoken(bypassToken);
                        // An invalid member goes to handleFailure, not reportFailure, so even
                        // Facebook gets the generic text here.
                        if (member.isValid()) {
                            // Auth type follows the provider order used for the request: Facebook
                            // 2, Google 3, Apple 4.
                            if (facebookResponse != null) {
                                member.setAuthType(2);
                            } else if (googleMember != null) {
                                member.setAuthType(3);
                            } else if (appleMember != null) {
                                member.setAuthType(4);
                            }

                            UserAccount account = new UserAccount(member);
                            // Verify mode never saves the new account or marks the user logged in;
                            // it only updates the existing account when the emails match.
                            if (verifyEmail) {
                                String emailAddress = account.getEmailAddress();
                                // making sure this email doesn't belong to someone else
                                if (!TextUtils.isEmpty(emailAddress)
                                        && emailAddress.equals(UserAccount.getInstance().getSavedEmail())) {
                                    // Updating the memberId for the user's account only if the email matches
                                    UserAccount.getInstance().setMemberId(account.memberId);
                                    MemberDetailsCacheManager.getInstance().midEmail = account.memberEmail;
                                    UserAccount.getInstance().saveAuthMode(authMode);
                                    RxEventBus.post(new VerifySocialSuccessEvent());
                                } else {
                                    // A null or empty email counts as a mismatch, so a profile
                                    // without an email fails verification.
                                    String errorMessage = StringHelper.getString(R.string.verification_error_email_mismatch);
                                    RxEventBus.post(new SocialAuthFailedEvent(errorMessage, authMode));
                                }
                            } else if (facebookResponse != null || googleMember != null || appleMember != null) {
                                // The account is saved and the logged-in flag set before the
                                // success event is posted.
                                account.save();
                                SharedPreferencesHelper.markUserLoggedIn();
                                RxEventBus.post(new SocialAuthSucceededEvent(authMode, false));
                            } else {
                                handleFailure();
                            }
                        } else {
                            handleFailure();
                        }
                    } else {
                        // An HTTP success with no body is reported like a call failure with no
                        // throwable.
                        reportFailure(V3SocialAuthTask.this, response, null, email);
                    }
                }
            });
        } else {
            handleFailure();
        }
    }

    /**
     * Only Facebook gets a server-derived message: the error body is parsed when a response
     * exists, otherwise the throwable's localized message is used, and an empty result falls back
     * to api_error. For example, a null response with a timeout throwable posts that throwable's
     * message, while a response whose body yields an empty message posts api_error without looking
     * at the throwable. Google and Apple ignore response and throwable and go to handleFailure.
     */
    public static void reportFailure(V3SocialAuthTask task, Response<V3MemberResponse> response,
                                     Throwable throwable, String email) {
        if (task.facebookResponse != null) {
            String errorMessageKey = null;
            if (response != null) {
                errorMessageKey = SocialHelper.getErrorMessage(response.errorBody(), email);
            } else if (throwable != null) {
                errorMessageKey = throwable.getLocalizedMessage();
            }
            if (TextUtils.isEmpty(errorMessageKey)) {
                errorMessageKey = StringHelper.getString(R.string.api_error);
            }
            RxEventBus.post(new SocialAuthFailedEvent(errorMessageKey, task.authMode));
        } else {
            task.handleFailure();
        }
    }

    /**
     * Posts a failure event on RxEventBus with the task's auth mode; a Google member gets the
     * Google-specific message.
     */
    public final void handleFailure() {
        if (googleMember != null) {
            String errorMessage = StringHelper.getString(R.string.google_specific_error);
            RxEventBus.post(new SocialAuthFailedEvent(errorMessage, authMode));
            return;
        }
        String errorMessage = StringHelper.getString(R.string.api_error);
        RxEventBus.post(new SocialAuthFailedEvent(errorMessage, authMode));
    }
}
