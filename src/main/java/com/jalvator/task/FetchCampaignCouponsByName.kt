/*
 * Fetches the coupons of one named campaign and reports the result through two abstract hooks that
 * subclasses implement. execute enqueues an asynchronous request, and its callback passes the
 * first campaign's coupons to onCouponsFetched. Every branch shown ends in one of the hooks: an
 * empty name, a null body, no coupons or a failed call all lead to onFailure.
 */
package com.jalvator.task

import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.responses.BaseCallBack
import com.jalvator.api.responses.CampaignCouponResponse
import com.jalvator.api.responses.CampaignCouponResponseFEC
import com.jalvator.api.responses.Coupon
import com.jalvator.service.BaseService
import com.jalvator.util.ArrayHelper
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

abstract class FetchCampaignCouponsByName(private val campaignName: String) :
    BaseService<CampaignCouponResponseFEC>() {

    override fun execute(vararg params: Any?) {
        // An empty name skips the request and reports failure at once, on the thread that called
        // execute.
        if (campaignName.isNotEmpty()) {
            this.call = JalvatorUpdatedApis.getTunerApiFEC().campaignCouponsByName(campaignName)
            this.call.enqueue(object : BaseCallBack<CampaignCouponResponseFEC>() {
                override fun onCallBackSuccess(
                    call: Call<CampaignCouponResponseFEC>,
                    response: Response<CampaignCouponResponseFEC>
                ) {
                    // The cast requires the body to be a CampaignCouponResponse, and a null body
                    // counts as failure.
                    val body = response.body() as CampaignCouponResponse?
                    if (body == null) {
                        onFailure()
                        return
                    }
                    val coupons = body.firstCampaignCoupons
                    // Only a non-null, non-empty array is copied into the list, so
                    // onCouponsFetched never receives an empty list, and zero coupons is reported
                    // as failure.
                    if (!ArrayHelper.isNullOrEmpty(coupons)) {
                        val couponArray = ArrayList<Coupon>()
                        couponArray.addAll(coupons as Array<Coupon>)
                        onCouponsFetched(couponArray)
                    } else {
                        onFailure()
                    }
                }

                override fun onCallBackFailure(
                    call: Call<CampaignCouponResponseFEC>,
                    response: Response<CampaignCouponResponseFEC>?,
                    t: Throwable?
                ) {
                    // The log text uses the response's message if there is a response, otherwise
                    // the throwable's message, otherwise an empty string.
                    Timber.e(
                        "Failed to fetch campaign coupons: %s",
                        if (response != null) response.message() else if (t != null) t.message else ""
                    )
                    onFailure()
                }
            })
        } else {
            onFailure()
        }
    }

    abstract fun onCouponsFetched(coupons: ArrayList<Coupon>)
    abstract fun onFailure()
}
