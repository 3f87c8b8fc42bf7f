package com.jalvator.presenter

import com.jalvator.cache.FavoriteModelManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel

/**
 * The member's favourite stores as the favourites tab lists them: the stores of the store cache whose ids are
 * favourites, by name.
 */
object FavoriteStoreList {

    @JvmStatic
    fun getFavoriteStores(): ArrayList<StoreModel> {
        val stores = StoreModelManager.getStoreModels(FavoriteModelManager.getFavoriteStoreIds())
        stores.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name ?: "" })
        return stores
    }
}
