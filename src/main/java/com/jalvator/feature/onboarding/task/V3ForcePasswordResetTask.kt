/*
 * Requests a forced password reset for the signed-in user through the secure V3 API and reports
 * the outcome as RxEventBus events. beginAuthenticatedTask checks for a session token, enqueues
 * the call and posts a success event on success. Callback failures post the failure event, and
 * authentication errors go to handleAuthenticationError. onAuthenticationError also posts the
 * failure event.
 */
package com.jalvator.feature.onboarding.task

import com.jalvator.AppSessionHelper
import com.jalvator.api.params.V3ForcedPasswordResetParams
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import com.jalvator.network.v3Api.V3BaseCallBack
import com.jalvator.network.v3Api.V3BaseService
import com.jalvator.util.SharedPreferencesHelper
import com.valvilio.corebase.utils.RxEventBus
import retrofit2.Call
import retrofit2.Response

class V3ForcePasswordResetTask(isAuthenticationTask: Boolean, syncRequest: Boolean) :
    V3BaseService<Void?>(isAuthenticationTask, syncRequest) {
    override fun beginAuthenticatedTask() {
        val token = AppSessionHelper.getUserToken()
        // A null or empty token stops before any network call and is treated as an authentication
        // error with code 0.
        if (token == null || token.isEmpty()) {
            handleAuthenticationError(0)
            return
        }

        // The params are always built with true, so this task only ever requests the reset.
        val requestPasswordChange = V3ForcedPasswordResetParams(true)
        call = SecureApiFeatureConfig.secureV3Api.requestForcePasswordReset(
            SharedPreferencesHelper.getUniqueDeviceID(),
            token,
            requestPasswordChange
        )
        // Retrofit's enqueue runs the call asynchronously, so the events are posted later from the
        // callback.
        call.enqueue(object : V3BaseCallBack<Void?>() {
            override fun onCallBackSuccess(call: Call<Void?>, response: Response<Void?>) {
                RxEventBus.post(ForcePasswordResetSuccessEvent())
            }

            override fun onCallBackFailure(
                call: Call<Void?>,
                response: Response<Void?>,
                t: Throwable
            ) {
                RxEventBus.post(ForcePasswordResetFailureEvent())
            }

            // The callback's errorCode is ignored and code 0 is always passed on.
            override fun onCallBackAuthenticationError(errorCode: Int) {
                handleAuthenticationError(0)
            }
        })
    }

    override fun onAuthenticationError() {
        RxEventBus.post(ForcePasswordResetFailureEvent())
    }
}
