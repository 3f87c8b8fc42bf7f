package com.jalvator.task

import com.jalvator.R
import com.jalvator.feature.onboarding.task.V3VerifyEmailAuthTask
import com.jalvator.network.v3Api.V3Error
import com.jalvator.util.StringHelper
import com.valvilio.corebase.utils.RxEventBus
import retrofit2.Response

/**
 * Every login failure, whatever the response or error, becomes one generic biometric error event.
 */
class V3BiometricAuthTask(email: String, password: String) : V3VerifyEmailAuthTask(email, password) {

    override fun reportLoginFailure(response: Response<*>?, throwable: Throwable?, email: String, error: V3Error?) {
        handleFailure()
    }

    override fun handleFailure() {
        RxEventBus.post(BiometricAuthTaskFailedEvent(StringHelper.getString(R.string.biometric_error)))
    }

}
