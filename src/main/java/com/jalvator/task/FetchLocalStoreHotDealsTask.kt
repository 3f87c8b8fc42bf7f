/*
 * Turns the campaign-coupon fetch's two hooks into RxEventBus events. Fetched coupons go out in a
 * success event, and any failure goes out as an empty failure event.
 */
package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.util.RxEventBus

class FetchLocalStoreHotDealsTask(campaignName: String) : FetchCampaignCouponsByName(campaignName) {

    override fun onCouponsFetched(coupons: ArrayList<Coupon>) {
        RxEventBus.post(FetchLocalStoreHotDealsSuccessEvent(coupons))
    }

    override fun onFailure() {
        RxEventBus.post(FetchLocalStoreHotDealsFailedEvent())
    }
}
