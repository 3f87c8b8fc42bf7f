/*
 * Reports the campaign coupon fetch on the event bus: success posts
 * FetchTravelRentalCarTicketsSuccessEvent with the coupon list, and failure posts
 * FetchTravelRentalCarTicketsFailedEvent with no data.
 */
package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.util.RxEventBus

/**
 * Task to fetch the Rental Cars coupons.
 */
class FetchTravelRentalCarTicketsTask(campaignName: String) : FetchCampaignCouponsByName(campaignName) {

    override fun onCouponsFetched(coupons: ArrayList<Coupon>) {
        RxEventBus.post(FetchTravelRentalCarTicketsSuccessEvent(coupons))
    }

    override fun onFailure() {
        RxEventBus.post(FetchTravelRentalCarTicketsFailedEvent())
    }
}
