/*
 * Maps the campaign-coupon fetch's hooks onto RxEventBus. Coupons go out in a success event, and
 * failures go out as an empty failure event.
 */
package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.util.RxEventBus

class FetchMartHotDealsTask(campaignName: String) : FetchCampaignCouponsByName(campaignName) {

    override fun onCouponsFetched(coupons: ArrayList<Coupon>) {
        RxEventBus.post(FetchMartHotDealsSuccessEvent(coupons))
    }

    override fun onFailure() {
        RxEventBus.post(FetchMartHotDealsFailedEvent())
    }
}
