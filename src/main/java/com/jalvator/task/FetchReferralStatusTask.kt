/*
 * Fetches the user's referral status from the secure API with the auth key from UserAccount and
 * reports the result on RxEventBus, using the success and failed event classes nested in
 * V3FetchReferralStatusTask.
 */
package com.jalvator.task

import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.responses.BaseCallBack
import com.jalvator.api.responses.ReferralStatusResponse
import com.jalvator.data.UserAccount
import com.jalvator.network.api.BaseService
import com.jalvator.util.RxEventBus

import retrofit2.Call
import retrofit2.Response

/**
 * async task that will fetch user referral status from referral api
 */
class FetchReferralStatusTask : BaseService<ReferralStatusResponse>() {
    override fun beginServiceTask(vararg params: Any?) {
        val secureApiFEC = JalvatorUpdatedApis.getSecureApiFEC()
        // The request is kept in the call property inherited from BaseService before it is
        // enqueued.
        call = secureApiFEC.getReferralStatus(UserAccount.getInstance().authKey)
        call.enqueue(object : BaseCallBack<ReferralStatusResponse>() {
            override fun onCallBackSuccess(call: Call<ReferralStatusResponse>, response: Response<ReferralStatusResponse>) {
                val referralStatusResponse = response.body()
                // A null body counts as failure, so only a non-null body yields a success event
                // carrying its referrals.
                if (referralStatusResponse != null) {
                    RxEventBus.post(V3FetchReferralStatusTask.FetchReferralStatusSuccessEvent(referralStatusResponse.referrals))
                } else {
                    RxEventBus.post(V3FetchReferralStatusTask.FetchReferralStatusFailedEvent())
                }
            }

            // Error responses and transport errors end in the same failed event, and their details
            // are dropped.
            override fun onCallBackFailure(call: Call<ReferralStatusResponse>, errorResponse: Response<ReferralStatusResponse>?, t: Throwable?) {
                RxEventBus.post(V3FetchReferralStatusTask.FetchReferralStatusFailedEvent())
            }
        })
    }
}
