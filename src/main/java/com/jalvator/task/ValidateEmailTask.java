/*
 * Asks the tuner API to validate an email address when the current tenant supports it, and
 * broadcasts the server's status and message as a ValidateEmailSuccessEvent. Nothing is posted
 * when validation is unsupported, the call fails or the body is missing, so listeners get no reply
 * in those cases.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.event.ValidateEmailSuccessEvent;
import com.jalvator.model.ValidateEmailTaskResponse;
import com.jalvator.service.BaseService;
import com.jalvator.util.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Validates an email address.
 * 
 */

public class ValidateEmailTask extends BaseService {

	private String email;

	public ValidateEmailTask(String email) {
		this.email = email;
	}

	@Override
	public void execute(Object... params) {
		if (TenantManager.getInstance().supportsEmailValidation()) {
			JalvatorUpdatedApis.getTunerApi().validateEmail(email).enqueue(new BaseCallBack<ValidateEmailTaskResponse>() {

                @Override
                public void onCallBackSuccess(Call<ValidateEmailTaskResponse> call, Response<ValidateEmailTaskResponse> response) {
                    ValidateEmailTaskResponse responseBody = response.body();
                    if (responseBody != null) {
                        // The event is posted whatever status comes back, so a rejected address
                        // also arrives as ValidateEmailSuccessEvent and listeners must check the
                        // status.
                        RxEventBus.post(new ValidateEmailSuccessEvent(responseBody.getStatus(), responseBody.getMessage()));
                    }
                }

                @Override
                public void onCallBackFailure(Call<ValidateEmailTaskResponse> call, Response<ValidateEmailTaskResponse> response, Throwable t) {

                }
            });
		}
	}
}
