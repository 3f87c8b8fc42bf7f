/*
 * Signs a user in through a social provider. beginServiceTask turns the profile in args[0] into
 * SocialAuthParamsFEC, chosen by the AuthMode in args[1], and posts it to the V2 secure API. On
 * success it puts the "token" response header and an auth type code on the returned Member. It
 * saves that member as the account and then posts SocialAuthSucceededEvent. Bad input, an empty
 * body or a network error all end as SocialAuthFailedEvent on RxEventBus, carrying the task's
 * authMode.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.model.GoogleMember;
import com.jalvator.api.params.SocialAuthParamsFEC;
import com.jalvator.api.responses.GraphResponseModel;
import com.jalvator.api.responses.Member;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.SocialHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.core.auth.domain.SocialAuthFailedEvent;
import com.valvilio.core.auth.domain.SocialAuthSucceededEvent;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class SocialAuthTask extends BaseService<Member> {
    /**
     * Set from args[1] at the start of each beginServiceTask and read later by the callbacks and
     * handleAuthFailure.
     */
    public AuthMode authMode;

    /**
     * Picks the message in this order: with a response, SocialHelper builds it from the error body
     * and ccEmail; otherwise the throwable's localized message, if it is non-empty; otherwise the
     * api_error string resource.
     */
    public static void handleAuthFailure(SocialAuthTask task, Response<Member> response, Throwable t,  String ccEmail) {
        if (response != null) {
            RxEventBus.post(new SocialAuthFailedEvent(SocialHelper.getErrorMessage(response.errorBody(), ccEmail), task.authMode));
        } else if (t != null && !TextUtils.isEmpty(t.getLocalizedMessage())) {
            RxEventBus.post(new SocialAuthFailedEvent(t.getLocalizedMessage(), task.authMode));
        } else {
            RxEventBus.post(new SocialAuthFailedEvent(StringHelper.getString(R.string.api_error), task.authMode));
        }
    }

    @Override
    public final void beginServiceTask(Object... args) {
        // args[1] must be an AuthMode and is read first, because it decides how args[0] is cast.
        authMode = (AuthMode) args[1];

        SocialAuthParamsFEC params;
        // Each provider branch casts args[0] to its own profile type. A null profile fails at once
        // with SocialHelper's default message, and a mode that is none of the three fails the same
        // way.
        if (authMode.isFacebook()) {
            GraphResponseModel graphResponse = ((GraphResponseModel) (args[0]));
            if (graphResponse == null) {
                RxEventBus.post(new SocialAuthFailedEvent(SocialHelper.getErrorMessage(null, null), authMode));
                return;
            }

            params = new SocialAuthParamsFEC(graphResponse);
        } else if (authMode.isApple()) {
            AppleMember appleMember = ((AppleMember) (args[0]));
            if (appleMember == null) {
                RxEventBus.post(new SocialAuthFailedEvent(SocialHelper.getErrorMessage(null, null), authMode));
                return;
            }

            params = new SocialAuthParamsFEC(appleMember);
        }  else if (authMode.isGoogle()) {
            GoogleMember googleMember = ((GoogleMember) (args[0]));
            if (googleMember == null) {
                RxEventBus.post(new SocialAuthFailedEvent(SocialHelper.getErrorMessage(null, null), authMode));
                return;
            }

            params = new SocialAuthParamsFEC(googleMember);
        } else {
            RxEventBus.post(new SocialAuthFailedEvent(SocialHelper.getErrorMessage(null, null), authMode));
            return;
        }

        // The email is read once and cached in MemberDetailsCacheManager before the request; the
        // callbacks fetch it again from params for failure messages.
        final String ccEmailAddress = params.getSocialMemberEmail();
        MemberDetailsCacheManager.getInstance().memberEmail = ccEmailAddress;

        Call<Member> call = SecureApiFeatureConfig.INSTANCE.getCASecureV2Api().socialAuth(params);
        call.enqueue(new BaseCallBack<Member>() {
            @Override
            public void onCallBackSuccess(Call<Member> call, Response<Member> response) {
                Timber.tag("social-sign-in").d("Response: %d", response.code());

                Headers headers = response.headers();
                String userToken = null;
                // Header names are compared with case-sensitive equals. If no name is exactly
                // "token", userToken stays null and null is still set on the member.
                for (String name : headers.names()) {
                    if (name.equals("token")) {
                        userToken = headers.get("token");
                        break;
                    }
                }

                Member member = response.body();
                if (member != null) {

                    // Auth types: 2 = Facebook, 4 = Apple, 3 = Google
                    if (authMode != null && authMode.isFacebook())
                        member.setAuthType(2);
                    else if (authMode != null && authMode.isApple())
                        member.setAuthType(4);
                    else if (authMode != null && authMode.isGoogle())
                        member.setAuthType(3);

                    member.setUserToken(userToken);
                    int responseCode = response.code();
                    // The member is saved and onUserLoggedIn runs before the success event, so
                    // listeners reacting to the event find the stored account.
                    UserAccount.saveMember(member);
                    SharedPreferencesHelper.onUserLoggedIn();
                    // The flag is true only when the status code maps to HttpStatusCode.Created;
                    // any other success code gives false.
                    RxEventBus.post(new SocialAuthSucceededEvent(authMode, HttpStatusCode.getCode(responseCode) == HttpStatusCode.Created));
                } else {
                    // A success status with no body counts as a failure, and since response is
                    // non-null the message comes from its error body.
                    handleAuthFailure(SocialAuthTask.this, response, null, params.getSocialMemberEmail());
                }
            }

            @Override
            public void onCallBackFailure(Call<Member> call, Response<Member> response, Throwable t) {
                Timber.tag("social-sign-in").d("Failed code: %d", response != null ? response.code() : null);
                // t is passed as well, but a non-null response takes precedence inside
                // handleAuthFailure.
                handleAuthFailure(SocialAuthTask.this, response, t, params.getSocialMemberEmail());
            }
        });
    }

}
