/*
 * Sends the device id, the logged-in session token and the terms-and-privacy id to the secure V3
 * API, then posts a success or failed event. Plain call failures reuse onAuthenticationError and
 * so post the same failed event; authentication errors are handed to handleAuthenticationError of
 * the base class.
 */
package com.jalvator.task;

import com.jalvator.api.model.V3TermsPrivacyParams;
import com.jalvator.data.UserAccount;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Records that the member accepted the terms and privacy policy of the given id; the outcome is
 * posted on RxEventBus.
 */
public class V3AcceptTermsPrivacyTask extends V3BaseService<Void> {

    private final int termsPrivacyId;

    /**
     * Defaults to requiring authentication; the two-argument form lets a caller pass false.
     */
    public V3AcceptTermsPrivacyTask(int termsPrivacyId) {
        this(true, termsPrivacyId);
    }

    public V3AcceptTermsPrivacyTask(boolean authRequired, int termsPrivacyId) {
        super(authRequired);
        this.termsPrivacyId = termsPrivacyId;
    }

    @Override
    public final void beginAuthenticatedTask() {
        // The device id and token are read when the task begins, not when it is built.
        call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().acceptTermsAndPrivacy(SharedPreferencesHelper.getDeviceId(),
                UserAccount.getInstance().getLoggedInEbtoken(), new V3TermsPrivacyParams(termsPrivacyId));
        call.enqueue(new V3BaseCallBack<Void>() {
            @Override
            public void onCallBackSuccess(Call<Void> call, Response<Void> response) {
                RxEventBus.post(new AcceptTermsPrivacySuccessEvent());
            }

            @Override
            public void onCallBackFailure(Call<Void> call, Response<Void> response, Throwable t) {
                // A failed call is reported exactly as an authentication failure: one
                // AcceptTermsPrivacyFailedEvent with no reason attached.
                onAuthenticationError();
            }

            @Override
            public void onCallBackAuthenticationError(int authenticationErrorType) {
                handleAuthenticationError(authenticationErrorType);
            }
        });
    }

    @Override
    public final void onAuthenticationError() {
        RxEventBus.post(new AcceptTermsPrivacyFailedEvent());
    }

    /**
     * Neither event carries data; listeners learn only the outcome.
     */
    public static class AcceptTermsPrivacySuccessEvent {
    }

    public static class AcceptTermsPrivacyFailedEvent {
    }
}
