package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.api.responses.StorePromotionResponse
import com.jalvator.util.RxEventBus

/**
 * A service class will fetch a MartMonth's WeeklyPopular campaign and return the coupons and stores associated with that campaign on success.
 *
 * @param campaignName name of the campaign to fetch
 */
class FetchMartWeeklyPopularTask(campaignName : String) : FetchCampaignDataByName(campaignName) {

    /**
     * The title and subtitle are passed on, but the event keeps them and the stores private, so
     * subscribers can read only the coupons.
     */
    override fun onDataFetched(coupons: ArrayList<Coupon>, stores: ArrayList<StorePromotionResponse>, title: String?, subtitle: String?) {
        RxEventBus.post(FetchMartWeeklyPopularSuccessEvent(coupons, stores, title, subtitle))
    }

    override fun onFailure() {
        RxEventBus.post(FetchMartWeeklyPopularFailedEvent())
    }
}
