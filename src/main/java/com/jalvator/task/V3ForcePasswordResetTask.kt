/*
 * Asks the secure V3 API to force a password reset for the signed-in account and reports the
 * outcome on the event bus. proceed needs a stored token. Without one, it calls
 * handleAuthResult(0) and sends no request. A successful response posts
 * ForcePasswordResetSuccessEvent. A call failure and fail() both post
 * ForcePasswordResetFailureEvent.
 */
package com.jalvator.task

import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.params.V3ForcedPasswordResetParams
import com.jalvator.api.responses.V3BaseCallBack
import com.jalvator.data.UserAccount
import com.jalvator.util.AuthenticationManager
import com.jalvator.util.RxEventBus
import retrofit2.Call
import retrofit2.Response

class V3ForcePasswordResetTask(private val required: Boolean) : V3BaseService<Void>(required) {

    @Override
    override fun proceed() {
        val account = UserAccount.getInstance()
        val token = account.token
        if (token.isNullOrEmpty()) {
            handleAuthResult(0)
            return
        }
        val params = V3ForcedPasswordResetParams(true)
        call = JalvatorUpdatedApis.getSecureV3Api().requestForcePasswordReset(AuthenticationManager.getDeviceId(), token, params)
        call.enqueue(object : V3BaseCallBack<Void?>() {

            @Override
            override fun onCallBackSuccess(call: Call<Void?>, response: Response<Void?>) {
                RxEventBus.post(ForcePasswordResetSuccessEvent())
            }

            @Override
            override fun onCallBackAuthenticationError(authErrorCode: Int) {
                // The received auth error code is dropped, so every auth error is handled as code
                // 0, just like a missing token, and no failure event is posted.
                handleAuthResult(0)
            }

            @Override
            override fun onCallBackFailure(call: Call<Void?>, response: Response<Void?>?, t: Throwable?) {
                postFailureEvent()
            }
        })
    }

    @Override
    override fun fail() {
        postFailureEvent()
    }

    private fun postFailureEvent() {
        RxEventBus.post(ForcePasswordResetFailureEvent())
    }
}
