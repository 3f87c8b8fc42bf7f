/*
 * Turns cashback-for-change donation on or off for the signed-in member, as given by
 * donationEnabled, and reports the outcome on RxEventBus. Work starts in beginAuthenticatedTask,
 * which posts SetCashBackForChangeDonationStatusFailedEvent when the feature is unsupported or no
 * member id exists, and otherwise sends the flag wrapped in CashBackForChangeDonationStatus with
 * the account ebToken and secureKey. The body returned by the server becomes the success event; a
 * null body or a failed call becomes the failed event.
 */
package com.jalvator.task

import com.jalvator.api.responses.CashBackForChangeDonationStatus
import com.jalvator.data.UserAccount
import com.jalvator.feature.myAccount.cashbackForChange.CashbackForChangeFeatureConfig
import com.jalvator.network.v3Api.V3BaseCallBack
import com.jalvator.network.v3Api.V3BaseService
import com.valvilio.corebase.utils.RxEventBus
import retrofit2.Call
import retrofit2.Response

class SetCashBackForChangeDonationStatusTask(private val donationEnabled: Boolean): V3BaseService<CashBackForChangeDonationStatus>(true, true) {

    override fun beginAuthenticatedTask() {
        val featureConfig = CashbackForChangeFeatureConfig.instance
        if (!featureConfig.isFeatureSupported) {
            RxEventBus.post(SetCashBackForChangeDonationStatusFailedEvent())
            return
        }
        val memberId = UserAccount.getInstance().session.memberId
        if (memberId == null) {
            RxEventBus.post(SetCashBackForChangeDonationStatusFailedEvent())
            return
        }
        call = featureConfig.api.updateDonationStatus(
            UserAccount.getInstance().ebToken,
            featureConfig.secureKey,
            CashBackForChangeDonationStatus(donationEnabled)
        )
        call.enqueue(object: V3BaseCallBack<CashBackForChangeDonationStatus>() {
            override fun onCallBackSuccess(call: Call<CashBackForChangeDonationStatus>, response: Response<CashBackForChangeDonationStatus>) {
                val status = response.body() ?: run {
                    RxEventBus.post(SetCashBackForChangeDonationStatusFailedEvent())
                    return
                }
                RxEventBus.post(SetCashBackForChangeDonationStatusSuccessEvent(status))
            }

            override fun onCallBackFailure(call: Call<CashBackForChangeDonationStatus>, response: Response<CashBackForChangeDonationStatus>?, t: Throwable?) {
                RxEventBus.post(SetCashBackForChangeDonationStatusFailedEvent())
            }

            // Authentication errors go to the base class's handleAuthenticationError with the
            // status code rather than straight to a failed event.
            override fun onCallBackAuthenticationError(statusCode: Int) {
                handleAuthenticationError(statusCode)
            }
        })
    }

    /**
     * Posting the failed event here means listeners see an authentication failure the same way as
     * any other failure.
     */
    override fun onAuthenticationError() {
        RxEventBus.post(SetCashBackForChangeDonationStatusFailedEvent())
    }

}
