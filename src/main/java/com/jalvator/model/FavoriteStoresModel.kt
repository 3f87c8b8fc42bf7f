package com.jalvator.model

import android.content.Context
import com.jalvator.cache.FavoriteModelManager
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.StoreModelManagerHelperBridge
import com.valvilio.corebase.data.nonfeedapi.repository.RakutenNonFeedApiStoreRepository
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.network.cashback.model.StoreReward
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

/**
 * The favourites tab's model: the list itself is the member's favourite stores from the store cache; this fetches
 * their current rewards and writes them into the cached stores before the presenter shows them.
 */
class FavoriteStoresModel(
    val context: Context,
    private val storeRepository: RakutenNonFeedApiStoreRepository,
    private val storeModelManagerBridge: StoreModelManagerHelperBridge,
    private val ioDispatcher: CoroutineDispatcher
) : BaseFeaturedModel(false) {

    /** The rewards of the favourite stores; on success the cached stores hold them when the result is emitted. */
    fun fetchFavoriteStoreRewards(): Flow<ApiResult<List<StoreReward>>> =
        storeRepository.fetchStoreRewards(FavoriteModelManager.favoriteStoreIds.get())
            .onEach { result ->
                if (result is ApiResult.Success) {
                    storeModelManagerBridge.updateStoreRewards(result.data)
                }
            }
            .flowOn(ioDispatcher)
}
