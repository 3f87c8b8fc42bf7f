/*
 * Reads whether cashback-for-change donation is enabled and reports the outcome on RxEventBus.
 * Unlike the contribution and program-detail fetches, every outcome the code handles posts an
 * event: a non-null body yields FetchCashBackForChangeDonationStatusSuccessEvent, and an
 * unsupported feature, a missing member id, a null body or a failed call each yield
 * FetchCashBackForChangeDonationStatusFailedEvent.
 */
package com.jalvator.task

import com.jalvator.api.responses.CashBackForChangeDonationStatus
import com.jalvator.data.UserAccount
import com.jalvator.feature.myAccount.cashbackForChange.CashbackForChangeFeatureConfig
import com.jalvator.network.api.BaseCallBack
import com.jalvator.network.api.BaseService
import com.valvilio.corebase.utils.RxEventBus
import retrofit2.Call
import retrofit2.Response

class FetchCashBackForChangeDonationStatusTask: BaseService<CashBackForChangeDonationStatus>() {

    override fun beginServiceTask(vararg params: Any?) {
        val featureConfig = CashbackForChangeFeatureConfig.instance
        if (!featureConfig.isFeatureSupported) {
            RxEventBus.post(FetchCashBackForChangeDonationStatusFailedEvent())
            return
        }
        val memberId = UserAccount.getInstance().session.memberId
        if (memberId == null) {
            RxEventBus.post(FetchCashBackForChangeDonationStatusFailedEvent())
            return
        }
        // The member id only gates the request; the status is looked up by the account's ebToken
        // plus the feature's secureKey.
        call = featureConfig.api.getDonationStatus(UserAccount.getInstance().ebToken, featureConfig.secureKey)
        call.enqueue(object: BaseCallBack<CashBackForChangeDonationStatus>() {
            override fun onCallBackSuccess(call: Call<CashBackForChangeDonationStatus>, response: Response<CashBackForChangeDonationStatus>) {
                // The return inside run leaves onCallBackSuccess, so an empty body is reported as
                // a failure rather than a success.
                val status = response.body() ?: run {
                    RxEventBus.post(FetchCashBackForChangeDonationStatusFailedEvent())
                    return
                }
                RxEventBus.post(FetchCashBackForChangeDonationStatusSuccessEvent(status))
            }

            override fun onCallBackFailure(call: Call<CashBackForChangeDonationStatus>, response: Response<CashBackForChangeDonationStatus>?, t: Throwable?) {
                RxEventBus.post(FetchCashBackForChangeDonationStatusFailedEvent())
            }
        })
    }

}
