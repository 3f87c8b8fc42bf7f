package com.jalvator.feature.myAccount.promo.task

import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.RakutenMyAccountPromoApi
import com.jalvator.api.responses.BaseCallBack
import com.jalvator.api.responses.MyAccountPromoResponse
import com.jalvator.data.UserAccount
import com.jalvator.feature.myAccount.promo.MyAccountPromoFeatureConfig
import com.jalvator.network.api.BaseService
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.utils.RxEventBus
import retrofit2.Call
import retrofit2.Response

/**
 * Fetches the signed-in member's single-use promo code for the My Account promo card from the
 * feature's service, and posts it on the bus. Nothing is fetched where the feature is off or no
 * member is signed in; a failure posts nothing, so the card stays hidden.
 */
class FetchMyAccountPromoTaskLegacy(private val featureConfig: MyAccountPromoFeatureConfig) :
    BaseService<MyAccountPromoResponse?>() {

    override fun beginServiceTask(vararg params: Any?) {
        val account = UserAccount.getInstance()
        if (!featureConfig.isFeatureSupported() || !account.isLoggedIn) {
            return
        }
        val api = JalvatorUpdatedApis.getRetrofitBuilder(
            featureConfig.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL), true
        ).build().create(RakutenMyAccountPromoApi::class.java)
        call = api.getMyAccountPromo(apiKey = null, ebToken = account.loggedInEbtoken) ?: return
        call.enqueue(object : BaseCallBack<MyAccountPromoResponse?>() {
            override fun onCallBackSuccess(call: Call<MyAccountPromoResponse?>, response: Response<MyAccountPromoResponse?>) {
                response.body()?.let { RxEventBus.post(FetchMyAccountPromoSuccessEvent(it)) }
            }

            override fun onCallBackFailure(call: Call<MyAccountPromoResponse?>, response: Response<MyAccountPromoResponse?>?, t: Throwable?) {
            }
        })
    }
}
