/*
 * Deletes one stored card through the secure V3 API and reports back through the caller's
 * UscBaseCallback rather than an event bus. It needs the session ebtoken. Without it, on a failed
 * call, or on base-class fail(), the callback receives an UNKNOWN UscError. Authentication errors
 * are passed to the base class.
 */
package com.jalvator.task;

import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.responses.V3BaseCallBack;
import com.jalvator.data.UserAccount;
import com.jalvator.usc.callback.UscBaseCallback;
import com.jalvator.usc.data.UscError;
import com.jalvator.usc.data.UscErrorType;
import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.StringHelper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This task handles deleting a specific card
 *
 */
public class V3UscDeleteCreditCardTask extends V3BaseActivityServiceTask {

    private long cardId;
    /**
     * Each path in this class calls it once, except authentication errors, which go to
     * handleAuthResult instead.
     */
    private final UscBaseCallback callback;

    public V3UscDeleteCreditCardTask(boolean requiresAuthentication, AppCompatActivity activity, long id,
                                     UscBaseCallback callback) {
        super(requiresAuthentication, activity);
        this.cardId = id;
        this.callback = callback;
    }

    @Override
    protected void proceed() {
        String ebToken = UserAccount.getInstance().getEbToken();
        if (!TextUtils.isEmpty(ebToken)) {

            // The card id, a fixed numeric argument and a localized deleting-card message are sent
            // along with the auth header and the ebtoken.
            Call<Void> deleteCardCall = JalvatorUpdatedApis.getSecureV3Api().deleteCreditCard(
                    AuthenticationManager.getAuthHeader(),
                    ebToken,
                    cardId,
                    23110L,
                    StringHelper.getString(R.string.msg_usc_deleting_card)
            );
            deleteCardCall.enqueue(new V3BaseCallBack<Void>() {
                @Override
                public void onCallBackAuthenticationError(int authResult) {
                    handleAuthResult(authResult);
                }

                @Override
                public void onCallBackSuccess(Call<Void> call, Response<Void> response) {
                    // Success passes the base class's isReAuthenticated() value rather than
                    // response data, since the call returns no body.
                    callback.onResult(isReAuthenticated());
                }

                @Override
                public void onCallBackFailure(Call<Void> call, Response<Void> response, Throwable t) {
                    reportUnknownError();
                }
            });
        } else {
            reportUnknownError();
        }
    }

    @Override
    public void fail() {
        reportUnknownError();
    }

    /**
     * Every failure becomes UNKNOWN; the server response and the exception are not inspected.
     */
    private void reportUnknownError() {
        UscError uscError = new UscError(UscErrorType.UNKNOWN);
        callback.onError(uscError);
    }
}
