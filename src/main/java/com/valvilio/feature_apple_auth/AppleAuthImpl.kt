/*
 * Relays Apple sign-in callbacks to RxEventBus, wrapping a success's member in AppleAuthSuccess.
 */
package com.valvilio.feature_apple_auth

import com.valvilio.corebase.utils.RxEventBus
import com.valvilio.feature_apple_auth.models.responses.apple.AppleAuthErrorResponse
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember

class AppleAuthImpl : AppleAuth {
    override fun onSuccess(member: AppleMember) {
        RxEventBus.post(AppleAuthSuccess(member))
    }

    override fun onFailure(error: AppleAuthErrorResponse) {
        // The error response is discarded here, because AppleAuthFail carries no details.
        RxEventBus.post(AppleAuthFail())
    }
}
