package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.util.RxEventBus

/**
 * A service class will fetch a Overseas store hot deals campaign and return the coupons associated with that campaign on success.
 *
 * @param campaignName name of the campaign to fetch
 */
class FetchOverseasStoreHotDealsTask(campaignName : String) : FetchCampaignCouponsByName(campaignName) {

    /**
     * Each task posts its own event type, so a hot deals subscriber never receives results from
     * another campaign fetch.
     */
    override fun onCouponsFetched(coupons: ArrayList<Coupon>) {
        RxEventBus.post(FetchOverseasStoreHotDealsSuccessEvent(coupons))
    }

    override fun onFailure() {
        RxEventBus.post(FetchOverseasStoreHotDealsFailedEvent())
    }
}
