package com.jalvator.feature.discovery.merchant.data

import androidx.lifecycle.SavedStateHandle
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.feature.discovery.merchant.domain.MerchantState
import com.jalvator.feature.discovery.merchant.domain.MerchantStateRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * The state of the merchant whose feed is open, read from the store cache: the store's name and
 * its feed while the cache holds the store, an error while it doesn't. The store is the one the
 * screen was opened with ([StoreModel.KEY_STORE_ID]).
 */
class StoreModelCacheMerchantStateRepository @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : MerchantStateRepository {

    private val storeId: Long = savedStateHandle.get<Long>(StoreModel.KEY_STORE_ID) ?: 0L

    /** Each change of the store cache, as the state of this store (repeats left out). */
    val stateFlow: Flow<MerchantState> = callbackFlow {
        trySend(stateOf(StoreModelManager.getStoreModels()))
        val subscription = StoreModelManager.storeModelsSubject.subscribe { trySend(stateOf(it)) }
        awaitClose { subscription.unsubscribe() }
    }.distinctUntilChanged()

    private fun stateOf(stores: Map<Long, StoreModel>?): MerchantState {
        val store = stores?.get(storeId) ?: return MerchantState.Error
        return MerchantState.Success(
            title = store.name,
            feedId = storeId.toString(),
            feedArgs = mapOf(StoreModel.KEY_STORE_ID to storeId),
        )
    }
}
