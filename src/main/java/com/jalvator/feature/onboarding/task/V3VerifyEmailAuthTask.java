/*
 * Checks a password sign-in against the account already saved on the device. It passes the email
 * and password to V3LoginTask and overrides its result hooks. The returned member id is copied
 * onto the saved account only when the returned email equals the saved email; in that case a
 * positive auth type and AuthMode.LOGIN are also stored. Every outcome ends in a
 * VerificationTaskSuccessEvent or VerificationTaskFailedEvent on the Otto BusProvider, not on
 * RxEventBus.
 */
package com.jalvator.feature.onboarding.task;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.event.VerificationTaskFailedEvent;
import com.jalvator.event.VerificationTaskSuccessEvent;
import com.jalvator.network.v3Api.V3Error;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.twotoasters.servos.util.otto.BusProvider;

import retrofit2.Response;

@SuppressWarnings("PMD.AvoidCatchingThrowable")
public class V3VerifyEmailAuthTask extends V3LoginTask {

    public V3VerifyEmailAuthTask(String email, String password) {
        super(email, password);
    }

    @Override
    public void reportLoginFailure(Response<V3MemberResponse> response, Throwable throwable, String email,
                                   V3Error error) {
        // A response together with a parsed V3Error gives a message built from the error class,
        // HTTP code, server text and email. Otherwise a non-empty throwable message is shown as
        // is, and anything else falls back to the generic error.
        if (response != null && error != null) {
            int responseCode = response.code();
            int errorClassId = error.getErrorClassId();
            String errorMessage = error.getErrorMessage();
            String message = AuthenticationHelper.getLoginErrorMessage(errorClassId, responseCode, errorMessage, email);
            BusProvider.post(new VerificationTaskFailedEvent(message));
        } else if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            BusProvider.post(new VerificationTaskFailedEvent(throwable.getMessage()));
        } else {
            handleFailure();
        }
    }

    @Override
    public final void onLoginSucceeded(V3MemberResponse loginResponse) {
        UserAccount account = new UserAccount(loginResponse);
        String emailAddress = account.emailAddress;
        // making sure this email doesn't belong to someone else
        if (!TextUtils.isEmpty(emailAddress) && emailAddress.equals(UserAccount.getInstance().getSavedEmail())) {
            // Updating the memberId for the user's account only if the email matches
            UserAccount.getInstance().setMemberId(account.memberId);
            int authType = account.authType;
            // Only a positive auth type is written, so zero or a negative value leaves any earlier
            // USER_AUTH_TYPE untouched; apply writes in the background.
            if (authType > 0) {
                SharedPreferences.Editor editor = SharedPreferencesHelper.getSharedPreferences().edit();
                editor.putInt("USER_AUTH_TYPE", authType);
                editor.apply();
            }
            //save user account auth mode
            UserAccount.getInstance().saveAuthMode(AuthMode.LOGIN);
            MemberDetailsCacheManager.getInstance().midEmail = account.memberEmail;
            VerificationTaskSuccessEvent calledEvent = new VerificationTaskSuccessEvent();
            // The success event carries the password that was just verified, in its token field.
            calledEvent.token = password;
            BusProvider.post(calledEvent);
        } else {
            String errorMessage = StringHelper.getString(R.string.verification_error_email_mismatch);
            BusProvider.post(new VerificationTaskFailedEvent(errorMessage));
        }
    }

    @Override
    public void handleFailure() {
        String message = StringHelper.getString(R.string.api_error);
        BusProvider.post(new VerificationTaskFailedEvent(message));
    }
}
