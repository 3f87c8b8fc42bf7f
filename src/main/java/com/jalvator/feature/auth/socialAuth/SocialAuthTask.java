/*
 * Sends one social sign-in request for Facebook, Apple or Google and reports the outcome on
 * RxEventBus. beginServiceTask builds SocialAuthParamsFEC from the provider payload in args[0],
 * choosing the constructor by the AuthMode in args[1]. It then caches the social token in
 * MemberDetailsCacheManager and enqueues the secure API call. On success the returned Member gets
 * its provider auth type and the token header, is saved through UserAccount, and a
 * SocialAuthSucceededEvent is posted. A missing payload, an unsupported mode, a failed call or an
 * empty body each ends in a SocialAuthFailedEvent.
 */
package com.jalvator.feature.auth.socialAuth;

import com.jalvator.api.responses.GraphResponseModel;
import com.jalvator.api.responses.Member;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.auth.data.enums.AuthMode;
import com.jalvator.feature.auth.domain.SocialAuthFailedEvent;
import com.jalvator.feature.auth.domain.SocialAuthSucceededEvent;
import com.jalvator.feature.auth.socialAuth.apple.models.responses.apple.AppleMember;
import com.jalvator.feature.auth.socialAuth.google.GoogleMember;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.Set;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class SocialAuthTask extends BaseService<Member>
{
    /**
     * Set at the start of beginServiceTask and read later by the callback and by reportFailure, so
     * a second call on the same instance overwrites it before the first callback reads it.
     */
    public AuthMode authMode;

    @Override
    public final void beginServiceTask(Object... args)
    {
        //////////////////////////////////////////////////////////////////////////
        //  submit a social authentication request
        //////////////////////////////////////////////////////////////////////////

        SocialAuthParamsFEC params;
        // args[1] must be an AuthMode and args[0] the payload type of the matching provider; any
        // other type throws ClassCastException.
        authMode = (AuthMode) args[1];
        if (authMode.isFacebook())
        {
            GraphResponseModel graphResponseModel = (GraphResponseModel) args[0];
            // A null payload posts a failure parsed from no error body and no token, and sends no
            // request; the Apple and Google branches do the same.
            if (graphResponseModel == null)
            {
                RxEventBus.post(new SocialAuthFailedEvent(
                        SocialHelper.parseError(null, null),
                        authMode)
                );
                return;
            }
            params = new SocialAuthParamsFEC(graphResponseModel);
        }
        else if (authMode.isApple())
        {
            AppleMember appleMember = (AppleMember) args[0];

            if (appleMember == null)
            {
                RxEventBus.post(new SocialAuthFailedEvent(
                        SocialHelper.parseError(null, null),
                        authMode)
                );
                return;
            }
            params = new SocialAuthParamsFEC(appleMember);
        }
        else if (authMode.isGoogle())
        {
            GoogleMember googleMember = (GoogleMember) args[0];

            if (googleMember == null)
            {
                RxEventBus.post(new SocialAuthFailedEvent(
                        SocialHelper.parseError(null, null),
                        authMode)
                );
                return;
            }
            params = new SocialAuthParamsFEC(googleMember);
        }
        else
        {
            // Any other mode fails the same way, with no network call.
            RxEventBus.post(new SocialAuthFailedEvent(
                    SocialHelper.parseError(null, null),
                    authMode)
            );
            return;
        }

        // Stored before the request is sent, so the token stays in the cache even when the call
        // fails.
        MemberDetailsCacheManager.getInstance().socialAuthToken = params.getSocialAuthToken();

        // The callback runs asynchronously; params is captured so both outcomes can hand its token
        // to the error parser.
        SecureApiFeatureConfig.INSTANCE.getCASecureV2Api().socialAuth(params).enqueue(new BaseCallBack<Member>()
        {
            @Override
            public void onCallBackFailure(Call call, Response response, Throwable t)
            {
                Timber.tag("social-sign-in").d("Failed code: %d", response.code());
                String paramsValue = params.getSocialAuthToken();
                reportFailure(SocialAuthTask.this, response, t, paramsValue);
            }

            @Override
            public void onCallBackSuccess(Call call, Response response)
            {
                Timber.tag("social-sign-in").d("Response: %d", response.code());

                String userToken = null;

                // the user token is returned in the "token" response header
                Headers headers = response.headers();
                // Header names are compared with the exact string "token"; when no such header is
                // present, userToken stays null and null is set on the member.
                Set<String> headerKeys = headers.names();
                for (String key : headerKeys)
                {
                    if (key.equals("token"))
                    {
                        userToken = headers.get("token");
                        break;
                    }
                }

                // A successful call with a null body is reported as a failure below.
                Member member = (Member) response.body();

                // numeric auth type per social provider
                if(member != null)
                {
                    // Provider codes are Facebook 2, Google 3 and Apple 4; any other mode leaves
                    // whatever auth type the response body carried.
                    if (authMode != null && authMode.isFacebook())
                    {
                        member.setAuthType(2);
                    } else if (authMode != null && authMode.isApple())
                    {
                        member.setAuthType(4);

                    } else if (authMode != null && authMode.isGoogle())
                    {
                        member.setAuthType(3);
                    }

                    member.setUserToken(userToken);
                    int responseCode = response.code();
                    // The member is saved before preferences are refreshed and before the success
                    // event is posted, so listeners see the stored account.
                    UserAccount.saveMember(member);
                    SharedPreferencesHelper.refreshMemberPreferences();
                    // The flag is true only when HttpStatusCode.getCode maps the response code to
                    // Created.
                    RxEventBus.post(
                            new SocialAuthSucceededEvent(authMode,
                                    HttpStatusCode.getCode(responseCode) == HttpStatusCode.Created)
                    );
                }
                else
                {
                    // There is no throwable here, so the error is built only from the response's
                    // error body and the token.
                    reportFailure(SocialAuthTask.this, response, null, params.getSocialAuthToken());
                }
            }
        });
    }

    /**
     * Shared by both failure paths: parses the raw error body together with the social token and
     * tags the event with the task's current authMode.
     */
    public static void reportFailure(SocialAuthTask task, Response response, Throwable throwable, String socialAuthToken)
    {
        RxEventBus.post(new SocialAuthFailedEvent(
                SocialHelper.parseError(response.errorBody(), socialAuthToken),
                task.authMode)
        );
    }
}
