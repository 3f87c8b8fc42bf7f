/*
 * Reuses the V3VerifyEmailAuthTask login flow for biometric login and reports failure by posting a
 * BiometricAuthTaskFailedEvent on RxEventBus. Both failure hooks end in handleFailure, so
 * subscribers always get the same localized biometric_error text.
 */
package com.jalvator.feature.auth.biometric

import com.jalvator.R
import com.jalvator.feature.auth.verification.V3VerifyEmailAuthTask
import com.jalvator.network.v3Api.V3Error
import com.jalvator.util.StringHelper
import com.valvilio.corebase.utils.RxEventBus
import retrofit2.Response

/**
 * It is responsible for handling biometric authentication failures.
 */
class V3BiometricAuthTask(authEmail: String?, authPassword: String?) : V3VerifyEmailAuthTask(authEmail, authPassword) {

    /**
     * The response, exception, email and error are ignored, so the server's error never reaches
     * the event message.
     */
    override fun postLoginFailure(response: Response<*>?, e: Throwable?, email: String, error: V3Error?) {
        handleFailure()
    }

    override fun handleFailure() {
        RxEventBus.post(BiometricAuthTaskFailedEvent(StringHelper.getString(R.string.biometric_error)))
    }
}
