/*
 * Sends an address to the secure validation endpoint and reports the outcome on RxEventBus.
 * beginAuthenticatedTask builds the request from the country code and a pipe-joined string of
 * street, city, state and zip. A response with a body posts ValidateAddressSuccessEvent. An empty
 * body, a call failure and onAuthenticationError all go through publishFailure instead, which
 * records analytics and posts ValidateAddressFailureEvent.
 */
package com.jalvator.task;

import com.jalvator.analytics.TrackingHelper;
import com.jalvator.api.model.AddressModel;
import com.jalvator.api.params.V3ValidateAddressParams;
import com.jalvator.api.responses.V3ValidateAddressResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.event.ValidateAddressSuccessEvent;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.network.v3Api.V3Error;
import com.jalvator.presenter.AddAddressPresenter;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

public class V3ValidateAddressTask extends V3BaseService<V3ValidateAddressResponse> {
    public final AddressModel address;

    public V3ValidateAddressTask(AddressModel addressModel) {
        super(true, true);
        this.address = addressModel;
    }

    /**
     * A null error is tracked as code 0 with no message. The failure event is posted in both
     * cases.
     */
    public static void publishFailure(V3Error v3Error) {
        if (v3Error != null) {
            TrackingHelper.trackAddressValidationFailure(v3Error.getErrorCode(), v3Error.getMessage());
        } else {
            TrackingHelper.trackAddressValidationFailure(0, null);
        }
        RxEventBus.post(new AddAddressPresenter.ValidateAddressFailureEvent());
    }

    @Override
    public final void beginAuthenticatedTask() {
        // For example, street "1 Main St", city "Austin", state "TX" and zip "78701" give "1 Main
        // St|Austin|TX|78701". Address2, the names and the country name are not sent. Null parts
        // become the text "null".
        final V3ValidateAddressParams v3ValidateAddressParams = new V3ValidateAddressParams(address.getCountryCode(), address.getAddress1() + "|" + address.getCity() + "|" + address.getState() + "|" + address.getZip());
        SecureApiFeatureConfig.INSTANCE.getSecureV3Api().validateAddress(SharedPreferencesHelper.getDeviceId(), UserAccount.getInstance().authSession.getAccessToken(), v3ValidateAddressParams).enqueue(new V3BaseCallBack<V3ValidateAddressResponse>() {
            @Override // com.jalvator.network.v3Api.V3BaseCallBack
            public final void onCallBackSuccess(Call<V3ValidateAddressResponse> call, Response<V3ValidateAddressResponse> response) {
                V3ValidateAddressResponse body = response.body();
                if (body != null) {
                    RxEventBus.post(new ValidateAddressSuccessEvent(body));
                } else {
                    // A success callback with no body is reported as a failure, using the
                    // callback's own error, which may be null.
                    V3ValidateAddressTask.publishFailure(this.error);
                }
            }

            @Override // com.jalvator.network.v3Api.V3BaseCallBack
            public final void onCallBackFailure(Call<V3ValidateAddressResponse> call, Response<V3ValidateAddressResponse> response, Throwable t) {
                V3ValidateAddressTask.publishFailure(this.error);
            }

            @Override // com.jalvator.network.v3Api.V3BaseCallBack
            public final void onCallBackAuthenticationError(int authenticationErrorType) {
                // Authentication errors go to the service's own handler rather than straight to
                // publishFailure.
                V3ValidateAddressTask.this.handleAuthenticationError(authenticationErrorType);
            }
        });
    }

    @Override // com.jalvator.network.v3Api.V3BaseService
    public final void onAuthenticationError() {
        // Reported with a null error, so analytics records code 0 and no message.
        publishFailure(null);
    }
}
