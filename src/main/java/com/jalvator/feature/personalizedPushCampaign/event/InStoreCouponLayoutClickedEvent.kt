package com.jalvator.feature.personalizedPushCampaign.event

import com.jalvator.data.StoreModel

/**
 * Holds the store of a clicked In Store coupon layout.
 */
class InStoreCouponLayoutClickedEvent internal constructor() {
    /**
     * Stays null until the store is assigned, because the constructor takes no store.
     */
    internal var storeModel: StoreModel? = null
}
