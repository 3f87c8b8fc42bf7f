/*
 * Sends the user's EEA residency status for GDPR certification to the secure V3 API as a
 * fire-and-forget request.
 */
package com.jalvator.task

import android.text.TextUtils
import com.jalvator.AppSessionHelper
import com.jalvator.api.params.V3GDPRStausUpdateParams
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import com.jalvator.network.v3Api.V3BaseCallBack
import com.jalvator.network.v3Api.V3BaseService
import com.jalvator.util.SharedPreferencesHelper
import retrofit2.Call
import retrofit2.Response

class V3GDPRStatusUpdateTask(val eeaResidentStatus: String) : V3BaseService<Void>(false, true) {

    override fun onAuthenticationError() {

    }

    override fun beginAuthenticatedTask() {

        val token = AppSessionHelper.getAuthToken()
        // With an empty or null token no request is sent and nothing is reported.
        if (!TextUtils.isEmpty(token)) {
            // The parameters name the certification type and the field being set; the constructor
            // value becomes that field's value.
            val params = V3GDPRStausUpdateParams("gdpr-certification", "eeaResidentStatus", eeaResidentStatus)
            call = SecureApiFeatureConfig.getSecureV3Api().updateGDPRStatus(SharedPreferencesHelper.getUserId(), token, params)
            // None of the callbacks act, so callers learn nothing of the update's outcome.
            call.enqueue(object : V3BaseCallBack<Void?>() {

                override fun onCallBackFailure(call: Call<Void?>, response: Response<Void?>?, throwable: Throwable?) {

                }

                override fun onCallBackAuthenticationError(responseCode: Int) {

                }

                override fun onCallBackSuccess(call: Call<Void?>, response: Response<Void?>) {

                }

            })
        }
    }
}
