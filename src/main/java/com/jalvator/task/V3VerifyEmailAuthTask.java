/*
 * Re-checks the signed-in member's email and password by reusing V3LoginTask's login call while
 * overriding its outcome handlers. A successful login counts only when AuthenticationHelper
 * reports the same user as the current account. In that case its tokens, LOGIN mode and member
 * details are copied into the shared UserAccount, and VerificationTaskSuccessEvent carries the
 * password. Every other outcome posts VerificationTaskFailedEvent with a message.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.responses.V3Error;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.event.VerificationTaskFailedEvent;
import com.jalvator.event.VerificationTaskSuccessEvent;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import retrofit2.Response;

public class V3VerifyEmailAuthTask extends V3LoginTask {

	public V3VerifyEmailAuthTask(String email, String password) {
		super(email, password);
	}

	@Override
	protected void handleLoginSuccess(V3MemberResponse member) {
		// Built from the response only for the comparison and as the source of tokens; this class
		// does not save it.
		final UserAccount userAccount = new UserAccount(member);

		if (AuthenticationHelper.isSameUser(userAccount)) {
			// The auth tokens (the V3 session's ebtoken too) and the bypass token are copied, whereas social verification
			// copies only the auth token.
			UserAccount.getInstance().setAuthToken(userAccount.getAuthToken());
			UserAccount.getInstance().setEbToken(userAccount.getEbToken());
			UserAccount.getInstance().setBypassToken(userAccount.getBypassToken());
			UserAccount.getInstance().setAuthMode(AuthActivity.AuthMode.LOGIN);
			MemberDetailsCacheManager.getInstance().setMemberDetails(userAccount.getMemberDetails());
			BusProvider.post(new VerificationTaskSuccessEvent(password));
            return;
		}

        // A login by a different member leaves the current account untouched.
        String errorMessage = StringHelper.getString(R.string.verification_error_email_mismatch);
		BusProvider.post(new VerificationTaskFailedEvent(errorMessage));
	}

    @Override
    protected void handleLoginFailure(Response response, Throwable error, String email, V3Error errorModel) {
        // Both the HTTP response and a parsed error model are needed for the status-specific
        // message. If either is missing, the exception's message is tried next, then the generic
        // text.
        if (response != null && errorModel != null) {
            int statusCode = response.code();
            String logErrorMessage = errorModel.getMessage();
            int errorCode = errorModel.getCode();
            String errorMessage = AuthenticationHelper.getLoginErrorMessage(statusCode, logErrorMessage, errorCode, email);
            BusProvider.post(new VerificationTaskFailedEvent(errorMessage));
            return;
        }

        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            BusProvider.post(new VerificationTaskFailedEvent(error.getMessage()));
            return;
        }

        notifyFailure();
    }

    @Override
    protected void notifyFailure() {
        String errorMessage = StringHelper.getString(R.string.error_generic);
        BusProvider.post(new VerificationTaskFailedEvent(errorMessage));
    }
}
