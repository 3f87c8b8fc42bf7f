/*
 * Requests the cashback-for-change program details for the signed-in member and broadcasts them on
 * RxEventBus. It follows the same path as the latest-contribution task: feature support and a
 * session member id are checked first, the member id and secureKey build the call, and the call is
 * kept in the inherited call field before being enqueued. Only a non-null success body posts
 * FetchCashBackForChangeProgramDetailsSuccessEvent; early returns and failures post nothing, so
 * listeners must not wait on a reply.
 */
package com.jalvator.task

import com.jalvator.api.responses.CashBackForChangeProgramDetails
import com.jalvator.data.UserAccount
import com.jalvator.feature.myAccount.cashbackForChange.CashbackForChangeFeatureConfig
import com.jalvator.network.api.BaseCallBack
import com.jalvator.network.api.BaseService
import com.valvilio.corebase.utils.RxEventBus
import retrofit2.Call
import retrofit2.Response

class FetchCashBackForChangeProgramDetailsTask: BaseService<CashBackForChangeProgramDetails>() {

    override fun beginServiceTask(vararg params: Any?) {
        val featureConfig = CashbackForChangeFeatureConfig.instance
        if (!featureConfig.isFeatureSupported) return
        val memberId = UserAccount.getInstance().session.memberId ?: return
        call = featureConfig.api.getProgramDetails(memberId, featureConfig.secureKey)
        call.enqueue(object: BaseCallBack<CashBackForChangeProgramDetails>() {
            override fun onCallBackSuccess(call: Call<CashBackForChangeProgramDetails>, response: Response<CashBackForChangeProgramDetails>) {
                // An empty body is skipped instead of throwing.
                val details = response.body()
                if (details != null) {
                    RxEventBus.post(FetchCashBackForChangeProgramDetailsSuccessEvent(details))
                }
            }

            override fun onCallBackFailure(call: Call<CashBackForChangeProgramDetails>, response: Response<CashBackForChangeProgramDetails>?, t: Throwable?) {
                // Failures are not reported
            }
        })
    }

}
