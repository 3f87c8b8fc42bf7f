/*
 * Reports the inherited top-stores fetch on RxEventBus. publishSuccess sends the stores in a
 * success event, and publishFailure sends an empty failure event.
 */
package com.jalvator.task

import com.jalvator.api.responses.StorePromotionResponse
import com.jalvator.util.RxEventBus

class FetchMartFeaturedStoresTask(campaignName: String) : FetchTopStoresTask(campaignName) {

    override fun publishSuccess(stores: List<StorePromotionResponse>) {
        RxEventBus.post(FetchMartFeaturedStoresSuccessEvent(stores))
    }

    override fun publishFailure() {
        RxEventBus.post(FetchMartFeaturedStoresFailedEvent())
    }
}
