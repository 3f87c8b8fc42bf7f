/*
 * Runs the inherited email-and-password login but reports any failure only as a biometric error
 * event.
 */
package com.jalvator.task

import com.jalvator.R
import com.jalvator.api.responses.V3Error
import com.jalvator.util.StringHelper
import com.valvilio.corebase.utils.RxEventBus
import retrofit2.Response

class V3BiometricAuthTask(email: String, password: String) : V3VerifyEmailAuthTask(email, password) {

    /**
     * Response, throwable and error details are ignored, so every login failure produces the same
     * message.
     */
    override fun handleLoginFailure(response: Response<*>?, throwable: Throwable?, email: String?, error: V3Error?) {
        notifyFailure()
    }

    override fun notifyFailure() {
        RxEventBus.post(BiometricAuthTaskFailedEvent(StringHelper.getString(R.string.biometric_error)))
    }

}
