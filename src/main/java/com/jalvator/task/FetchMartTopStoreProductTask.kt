package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.api.responses.StorePromotionResponse
import com.jalvator.util.RxEventBus

/**
 * A service class will fetch a MartMonth's TopStoreProduct campaign and return the coupons and stores associated with that campaign on success.
 *
 * @param campaignName name of the campaign to fetch
 */

class FetchMartTopStoreProductTask(campaignName: String) : FetchCampaignDataByName(campaignName) {

    /**
     * The title and subtitle are dropped here. This success event carries only the coupons and
     * stores.
     */
    override fun onDataFetched(coupons: ArrayList<Coupon>, stores: ArrayList<StorePromotionResponse>, title: String?, subtitle: String?) {
        RxEventBus.post(FetchMartTopStoreProductSuccessEvent(coupons, stores))
    }

    override fun onFailure() {
        RxEventBus.post(FetchMartTopStoreProductFailedEvent())
    }

}
