package com.valvilio.corebase.data.nonfeedapi.repository

import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig
import com.valvilio.corebase.network.base.ApiResponse
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.network.cashback.model.StoreReward
import com.valvilio.network.cashback.model.responses.StoreListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import javax.inject.Inject

/**
 * The stores' current rewards for screens that show a few stores (the favourites): the store reward
 * list of the region's tuner API, narrowed to the stores asked for. Each reward carries its store id
 * as its id. The flow emits Loading, then the rewards or the failure of the request.
 */
class RakutenNonFeedApiStoreRepository @Inject constructor() {

    fun fetchStoreRewards(storeIds: Collection<Long>): Flow<ApiResult<List<StoreReward>>> = flow {
        emit(ApiResult.Loading())
        val response = storeListCall().execute()
        val stores = response.body()?.getStoreList()
        if (!response.isSuccessful || stores == null) {
            emit(ApiResult.Failure(ApiResponse.Error(response.code(), response.errorBody()?.string() ?: response.message())))
            return@flow
        }
        val wanted = storeIds.toSet()
        val rewards = stores.filter { it.storeId in wanted }
            .map { store -> StoreReward(store).also { it.setId(it.storeId) } }
        emit(ApiResult.Success(rewards))
    }

    @Suppress("UNCHECKED_CAST")
    private fun storeListCall(): Call<StoreListResponse> {
        val config = TunerApiFeatureConfig
        val call: Call<*> = if (config.isTunerApiEnabled()) {
            config.getTunerApiService().storeList(null, null)
        } else {
            config.getLegacyApiService().storeList(null, null)
        }
        return call as Call<StoreListResponse>
    }
}
