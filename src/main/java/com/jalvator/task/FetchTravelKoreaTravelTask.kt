/*
 * Turns the campaign coupon fetch's two outcomes into bus events: a success event carrying the
 * coupons, or a failure event with no data.
 */
package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.util.RxEventBus

/**
 * Task to fetch the Korea Travel coupons.
 */
class FetchTravelKoreaTravelTask(campaignName: String) : FetchCampaignCouponsByName(campaignName) {

    override fun onCouponsFetched(coupons: ArrayList<Coupon>) {
        RxEventBus.post(FetchTravelKoreaTravelSuccessEvent(coupons))
    }

    override fun onFailure() {
        RxEventBus.post(FetchTravelKoreaTravelFailedEvent())
    }
}
