/*
 * Fetches one named campaign's coupons and stores, together with its description and logo URL, and
 * passes them to the abstract onDataFetched or calls onFailure. Unlike FetchCampaignCouponsByName,
 * success needs only one of the two arrays to hold data. A campaign with stores but no coupons
 * therefore still succeeds, with an empty coupon list.
 */
package com.jalvator.task

import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.responses.BaseCallBack
import com.jalvator.api.responses.CampaignCouponResponseFEC
import com.jalvator.api.responses.Coupon
import com.jalvator.api.responses.StorePromotionResponse
import com.jalvator.service.BaseService
import com.jalvator.util.ArrayHelper
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

abstract class FetchCampaignDataByName(private val campaignName: String) :
    BaseService<CampaignCouponResponseFEC>() {

    override fun execute(vararg params: Any?) {
        if (campaignName.isNotEmpty()) {
            this.call = JalvatorUpdatedApis.getTunerApiFEC().campaignDataByName(campaignName)
            this.call.enqueue(object : BaseCallBack<CampaignCouponResponseFEC>() {
                override fun onCallBackSuccess(
                    call: Call<CampaignCouponResponseFEC>,
                    response: Response<CampaignCouponResponseFEC>
                ) {
                    val body = response.body()
                    if (body == null) {
                        onFailure()
                        return
                    }
                    val coupons = body.firstCampaignCoupons
                    val stores = body.firstCampaignStores
                    // Fails only when both arrays are null or empty. For example, 0 coupons and 3
                    // stores reaches onDataFetched with an empty coupon list and a list of 3
                    // stores.
                    if (ArrayHelper.isNullOrEmpty(coupons) && ArrayHelper.isNullOrEmpty(stores)) {
                        onFailure()
                    } else {
                        val couponArray = ArrayList<Coupon>()
                        // A null array leaves its list empty, so onDataFetched gets two non-null
                        // lists on this path.
                        coupons?.toCollection(couponArray)
                        val storeArray = ArrayList<StorePromotionResponse>()
                        stores?.toCollection(storeArray)
                        // The description and logo URL are passed through unchanged and may be
                        // null.
                        onDataFetched(couponArray, storeArray, body.descriptionParameter,
                            body.campaignLogoUrl
                        )
                    }
                }

                override fun onCallBackFailure(
                    call: Call<CampaignCouponResponseFEC>,
                    response: Response<CampaignCouponResponseFEC>?,
                    t: Throwable?
                ) {
                    // Logs the response's message when there is a response, otherwise the
                    // throwable's message, otherwise an empty string.
                    Timber.e(
                        "Failed to fetch campaign data: %s",
                        if (response != null) response.message() else if (t != null) t.message else ""
                    )
                    onFailure()
                }
            })
        } else {
            // An empty campaign name reports failure without making any request.
            onFailure()
        }
    }

    abstract fun onDataFetched(
        coupons: ArrayList<Coupon>, stores: ArrayList<StorePromotionResponse>,
        description: String?, campaignLogoUrl: String?
    )

    abstract fun onFailure()
}
