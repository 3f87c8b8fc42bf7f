/*
 * Reports the campaign coupon fetch on the event bus, posting the hotels success and failed events
 * rather than events named after this task.
 */
package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.util.RxEventBus

/**
 * Task to fetch the Popular Hotels coupons.
 */
class FetchTravelPopularHotelsTask(campaignName: String) : FetchCampaignCouponsByName(campaignName) {

    override fun onCouponsFetched(coupons: ArrayList<Coupon>) {
        RxEventBus.post(FetchHotelsSuccessEvent(coupons))
    }

    override fun onFailure() {
        RxEventBus.post(FetchHotelsFailedEvent())
    }
}
