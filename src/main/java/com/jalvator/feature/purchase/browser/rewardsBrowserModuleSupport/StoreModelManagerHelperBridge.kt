package com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport

import com.jalvator.cache.StoreModelManager
import com.valvilio.network.cashback.model.StoreReward
import javax.inject.Inject

/**
 * Hands the app's store cache ([StoreModelManager]) to code that receives it by injection.
 */
class StoreModelManagerHelperBridge @Inject constructor() {

    /** Writes the rewards into the cached stores of their store ids. */
    fun updateStoreRewards(rewards: List<StoreReward>) {
        StoreModelManager.cacheRewards(rewards)
    }
}
