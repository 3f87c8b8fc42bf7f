/*
 * Runs V3SocialAuthTask's social sign-in flow to confirm that the provider account belongs to the
 * member already signed in, rather than to sign in anew. The handleAuthSuccess override compares
 * the returned account with the current one. On a match it copies only the auth token and member
 * details, sets the auth mode and posts a provider-specific verify success event; on a mismatch it
 * posts a provider-specific failure. Network and validation failures still go through the parent's
 * handlers.
 */
package com.jalvator.task;

import com.jalvator.activity.AuthActivity;
import com.jalvator.api.model.GoogleMember;
import com.jalvator.api.model.NaverMember;
import com.jalvator.api.responses.GraphResponseModel;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.auth.socialAuth.facebook.FacebookAuthPresenter;
import com.jalvator.presenter.NaverAuthPresenter;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;

/**
 * Task used to verify an existing member using a social media id
 *
 */
public class V3VerifySocialAuthTask extends V3SocialAuthTask {

    public V3VerifySocialAuthTask(GraphResponseModel facebookModel, AuthActivity.AuthMode authMode) {
        super(facebookModel, authMode);
    }

    public V3VerifySocialAuthTask(GoogleMember googleMember, AuthActivity.AuthMode authMode) {
        super(googleMember, authMode);
    }

    public V3VerifySocialAuthTask(NaverMember naverMember, AuthActivity.AuthMode authMode) {
        super(naverMember, authMode);
    }

    @Override
    protected void handleAuthSuccess(V3MemberResponse member) {

        if (facebookModel == null && googleMember == null && naverMember == null) {
            notifyFailure();
            return;
        }

        // Not saved; used only for the same-user check and as the token source.
        final UserAccount userAccount = new UserAccount(member);

        if (AuthenticationHelper.isSameUser(userAccount)) {
            handleVerifiedAccount(userAccount);
        } else {
            handleVerifyFailure();
        }
    }

    private void handleVerifiedAccount(UserAccount userAccount) {
        // Unlike email verification, this leaves the current account's ebtoken and bypass token as
        // they were.
        UserAccount.getInstance().setAuthToken(userAccount.getAuthToken());
        MemberDetailsCacheManager.getInstance().setMemberDetails(userAccount.getMemberDetails());

        if (facebookModel != null) {
            UserAccount.getInstance().setAuthMode(authMode);
            RxEventBus.post(new VerifyFacebookSuccessEvent());
        } else if (googleMember != null) {
            UserAccount.getInstance().setAuthMode(authMode);
            RxEventBus.post(new VerifyGoogleSuccessEvent());
        } else if (naverMember != null) {
            UserAccount.getInstance().setAuthMode(authMode);
            RxEventBus.post(new VerifyNaverSuccessEvent());
        } else {
            notifyFailure();
        }
    }

    private void handleVerifyFailure() {
        String errorMessage;

        // Facebook and Naver get an explanatory message in their existing failure events, while
        // Google gets a bare VerifyGoogleFailedEvent with no message.
        if (facebookModel != null) {
            errorMessage = StringHelper.getString(2131756730);
            RxEventBus.post(new FacebookAuthPresenter.FacebookAuthFailedEvent(errorMessage, authMode));
        } else if (googleMember != null) {
            RxEventBus.post(new VerifyGoogleFailedEvent());
        } else if (naverMember != null) {
            errorMessage = StringHelper.getString(2131756730);
            RxEventBus.post(new NaverAuthPresenter.NaverAuthFailedEvent(errorMessage, authMode));
        } else {
            notifyFailure();
        }
    }

    public static class VerifyFacebookSuccessEvent {
    }

    public static class VerifyGoogleSuccessEvent {
    }

    public static class VerifyGoogleFailedEvent {
    }
    
    public static class VerifyNaverSuccessEvent {
    }

}
