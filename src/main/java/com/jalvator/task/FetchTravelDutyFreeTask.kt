package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.util.RxEventBus

/**
 * A service class will fetch a Travel Duty Free campaign and return the coupons associated with that campaign on success.
 *
 * @param campaignName name of the campaign to fetch
 */
class FetchTravelDutyFreeTask(campaignName: String) : FetchCampaignCouponsByName(campaignName) {

    /**
     * Each task posts its own event type, so duty free subscribers ignore coupons fetched for
     * other campaigns.
     */
    override fun onCouponsFetched(coupons: ArrayList<Coupon>) {
        RxEventBus.post(FetchTravelDutyFreeSuccessEvent(coupons))
    }

    override fun onFailure() {
        RxEventBus.post(FetchTravelDutyFreeFailedEvent())
    }
}
