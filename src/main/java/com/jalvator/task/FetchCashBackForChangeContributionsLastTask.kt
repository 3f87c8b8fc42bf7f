/*
 * Requests the signed-in member's latest cashback-for-change contribution and broadcasts it on
 * RxEventBus. beginServiceTask returns silently when the feature is unsupported or the session has
 * no member id; otherwise it stores the Retrofit call in the inherited call field and enqueues it.
 * Only a success with a non-null body posts FetchCashBackForChangeMemberDonationSuccessEvent, so
 * listeners get nothing at all for an unsupported feature, a missing member, an empty body or a
 * failed call.
 */
package com.jalvator.task

import com.jalvator.api.responses.CashBackForChangeDonation
import com.jalvator.data.UserAccount
import com.jalvator.feature.myAccount.cashbackForChange.CashbackForChangeFeatureConfig
import com.jalvator.network.api.BaseCallBack
import com.jalvator.network.api.BaseService
import com.valvilio.corebase.utils.RxEventBus
import retrofit2.Call
import retrofit2.Response

class FetchCashBackForChangeContributionsLastTask: BaseService<CashBackForChangeDonation>() {

    override fun beginServiceTask(vararg params: Any?) {
        val featureConfig = CashbackForChangeFeatureConfig.instance
        if (!featureConfig.isFeatureSupported) return
        val memberId = UserAccount.getInstance().session.memberId ?: return
        call = featureConfig.api.getLastContribution(memberId, featureConfig.secureKey)
        call.enqueue(object: BaseCallBack<CashBackForChangeDonation>() {
            override fun onCallBackSuccess(call: Call<CashBackForChangeDonation>, response: Response<CashBackForChangeDonation>) {
                val cashBackForChangeDonation = response.body()
                if (cashBackForChangeDonation != null) {
                    RxEventBus.post(FetchCashBackForChangeMemberDonationSuccessEvent(cashBackForChangeDonation))
                }
            }

            override fun onCallBackFailure(call: Call<CashBackForChangeDonation>, response: Response<CashBackForChangeDonation>?, t: Throwable?) {
                // Failures are not reported
            }
        })
    }

}
