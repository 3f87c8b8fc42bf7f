package com.jalvator.task;

import com.jalvator.api.JalvatorSecureV3Api;
import com.jalvator.api.responses.V3PaymentSettingsResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.PaymentSettingsManager;
import com.jalvator.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A change of the member's payment settings (payment method, postal or electronic address). The
 * calls carry the device guid, the session token and the bypass token of a verified member; the
 * answer is the settings as they stand after the change, or the server's error message.
 */
abstract class V3BasePaymentSettingsTask extends V3BaseService<V3PaymentSettingsResponse> {

    V3BasePaymentSettingsTask(boolean authRequired) {
        super(authRequired);
    }

    protected abstract Call<V3PaymentSettingsResponse> request(JalvatorSecureV3Api api, String deviceId, String ebToken, String bypassToken);

    protected abstract void onChanged(V3PaymentSettingsResponse settings);

    /** message: the server's error message, null when there is none. */
    protected abstract void onChangeFailed(String message);

    @Override
    public final void beginAuthenticatedTask() {
        UserAccount account = UserAccount.getInstance();
        call = request(SecureApiFeatureConfig.INSTANCE.getSecureV3Api(), SharedPreferencesHelper.getDeviceId(),
                account.getLoggedInEbtoken(), account.getBypassToken());
        call.enqueue(new V3BaseCallBack<V3PaymentSettingsResponse>() {
            @Override
            public void onCallBackSuccess(Call<V3PaymentSettingsResponse> call, Response<V3PaymentSettingsResponse> response) {
                storeEbToken(response.headers());
                PaymentSettingsManager.getInstance().update(response.body());
                onChanged(response.body());
            }

            @Override
            public void onCallBackFailure(Call<V3PaymentSettingsResponse> call, Response<V3PaymentSettingsResponse> response, Throwable t) {
                onChangeFailed(error != null ? error.getMessage() : null);
            }

            @Override
            public void onCallBackAuthenticationError(int authenticationErrorType) {
                handleAuthenticationError(authenticationErrorType);
            }
        });
    }

    @Override
    public final void onAuthenticationError() {
        onChangeFailed(null);
    }
}
