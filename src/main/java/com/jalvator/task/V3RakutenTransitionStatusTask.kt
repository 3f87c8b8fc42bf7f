/*
 * Sends the Rakuten transition status for the signed-in account to the secure V3 API. Only after a
 * successful response does it record locally that the update was made. Every other outcome is
 * silent: auth errors, call failures and fail() post no events and leave the stored flag
 * untouched.
 */
package com.jalvator.task

import android.text.TextUtils
import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.params.V3RakutenTransitionStatusParams
import com.jalvator.api.responses.V3BaseCallBack
import com.jalvator.data.UserAccount
import com.jalvator.util.AuthenticationManager
import com.jalvator.util.SharedPreferencesHelper
import retrofit2.Call
import retrofit2.Response

class V3RakutenTransitionStatusTask(required: Boolean) : V3BaseService<Void>(required) {

    @Override
    override fun proceed() {
        val account = UserAccount.getInstance()
        val token = account.token
        // TextUtils.isEmpty treats both a null and an empty token as missing, so no request is
        // sent, nothing is posted and the flag stays unset.
        if (TextUtils.isEmpty(token)) {
            return
        }
        val params = V3RakutenTransitionStatusParams(1500)
        call = JalvatorUpdatedApis.getSecureV3Api().updateRakutenTransitionStatus(AuthenticationManager.getDeviceId(), token, params)
        call.enqueue(object : V3BaseCallBack<Void?>() {

            @Override
            override fun onCallBackSuccess(call: Call<Void?>, response: Response<Void?>) {
                markTransitionDone()
            }

            @Override
            override fun onCallBackAuthenticationError(authErrorCode: Int) {
                // Errors are ignored.
            }

            @Override
            override fun onCallBackFailure(call: Call<Void?>, response: Response<Void?>?, t: Throwable?) {
                // Errors are ignored.
            }
        })
    }

    @Override
    override fun fail() {
        // Errors are ignored.
    }

    private fun markTransitionDone() {
        SharedPreferencesHelper.markRakutenTransitionStatusUpdated()
    }
}
