package com.jalvator.util

import com.jalvator.api.responses.StorePromotionResponse
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.database.RewardsDatabase
import com.jalvator.database.room.entity.StorePromotionModel

object StorePromotionHelper {

    /** The stores of the promotions, in order; a promotion whose store the store list lacks is left out. */
    @JvmStatic
    fun getStoreModels(storePromotionResponses: List<StorePromotionResponse>?): List<StoreModel> =
        storePromotionResponses.orEmpty().mapNotNull { StoreModelManager.getStoreModel(it.storeId) }

    /** As [getStoreModels]; primaryEssentialsOnly keeps the stores promoted as primary essentials. */
    @JvmStatic
    fun getStoreModelsFromResponse(storePromotionResponses: List<StorePromotionResponse>?, primaryEssentialsOnly: Boolean): List<StoreModel> =
        getStoreModels(storePromotionResponses.orEmpty().filter { !primaryEssentialsOnly || it.isPrimaryEssential })

    @JvmStatic
    fun saveStorePromotions(storePromotionResponseArray: List<StorePromotionResponse>) {
        val storePromotionArray = arrayListOf<StorePromotionModel>()
        for (promotionResponse in storePromotionResponseArray) {
            storePromotionArray.add(StorePromotionModel(promotionResponse.storeId, promotionResponse.isPrimaryEssential))
        }

        // Only storeId and isPrimaryEssential are kept per row. All rows go in one DAO call, and
        // an empty input still makes one call with an empty list.
        RewardsDatabase.instance.storePromotionDao().upsertAll(storePromotionArray)
    }
}
