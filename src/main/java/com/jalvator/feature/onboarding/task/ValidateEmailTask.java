/*
 * Asks the tuner API to validate an email, but only when the current tenant has validatesEmail
 * set; otherwise no request is made and no event is posted. The email field must be assigned
 * before beginServiceTask runs, because the call reads it and ignores the params. A reply with a
 * body becomes a ValidateEmailSuccessEvent on RxEventBus. Failures and empty bodies post nothing,
 * so listeners cannot tell a failed check from one that was never made.
 */
package com.jalvator.feature.onboarding.task;

import com.jalvator.event.ValidateEmailSuccessEvent;
import com.jalvator.model.ValidateEmailTaskResponse;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.jalvator.api.TenantManager;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

@SuppressWarnings("PMD.AvoidCatchingThrowable")
public class ValidateEmailTask extends BaseService {

    public String email;

    @Override
    public final void beginServiceTask(Object... param) {
        if (TenantManager.getInstance().currentTenant.validatesEmail) {
            Call<ValidateEmailTaskResponse> response = TunerApiFeatureConfig.instance.getTunerApi().validateEmail(email);
            response.enqueue(new BaseCallBack<ValidateEmailTaskResponse>() {
                @Override
                public void onCallBackFailure(Call<ValidateEmailTaskResponse> call,
                                              Response<ValidateEmailTaskResponse> response,
                                              Throwable throwable) {
                    // no-op
                }

                @Override
                public void onCallBackSuccess(Call<ValidateEmailTaskResponse> call,
                                              Response<ValidateEmailTaskResponse> response) {
                    ValidateEmailTaskResponse taskResponse = response.body();
                    if (taskResponse != null) {
                        String code = taskResponse.getCode();
                        String detail = taskResponse.getDetail();
                        // Code and detail are copied as received, nulls included, so subscribers
                        // must interpret the server's answer themselves.
                        ValidateEmailSuccessEvent successEvent = new ValidateEmailSuccessEvent();
                        successEvent.code = code;
                        successEvent.detail = detail;
                        RxEventBus.post(successEvent);
                    }
                }
            });
        }
    }
}
