package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.api.responses.StorePromotionResponse
import com.jalvator.util.RxEventBus

/**
 * A service class will fetch a MartMonth's Featured Store campaign and return the coupons and stores associated with that campaign on success.
 *
 * @param campaignName name of the campaign to fetch
 */
class FetchMartMonthFeaturedStoreTask(campaignName: String) : FetchCampaignDataByName(campaignName) {

    /**
     * The title and subtitle are passed through with coupons and stores, so subscribers of the
     * success event can read the campaign heading.
     */
    override fun onDataFetched(coupons: ArrayList<Coupon>, stores: ArrayList<StorePromotionResponse>, title: String?, subtitle: String?) {
        RxEventBus.post(FetchMartMonthFeaturedStoreSuccessEvent(coupons, stores, title, subtitle))
    }

    override fun onFailure() {
        RxEventBus.post(FetchMartMonthFeaturedStoreFailedEvent())
    }
}
