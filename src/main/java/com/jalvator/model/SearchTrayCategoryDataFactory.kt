/*
 * Builds the search tray's three categories from cached store data. load() calls three builders in
 * order: the top category, the everyday deals category and the nearby cash back category. The top
 * and everyday builders each create a SearchTrayCategory from a title and store ids. They then
 * pass it to assignCategory, which resolves the ids to valid store models and writes the matching
 * property. The top category depends on login state: logged-in users get up to 20 ids merged from
 * favorites and browsing history, and logged-out users get the trending stores.
 */
package com.jalvator.model

import com.jalvator.R
import com.jalvator.api.responses.SearchTrayCategory
import com.jalvator.cache.FavoriteModelManager
import com.jalvator.cache.StoreBrowsingHistoryModelManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.data.UserAccount
import com.jalvator.util.ArrayHelper
import com.jalvator.util.StringHelper

class SearchTrayCategoryDataFactory {

    /**
     * These three properties stay null until load() runs, and only this class can set them.
     */
    var topTrayCategory: SearchTrayCategory? = null
        private set
    var everydayDealsCategory: SearchTrayCategory? = null
        private set
    var nearbyCashBackCategory: SearchTrayCategory? = null
        private set

    private var topStoreIds: MutableList<Long>? = null
    private var everydayStoreIds: MutableList<Long>? = null


    /**
     * Selects which property assignCategory writes. There is no constant for nearby cash back
     * because that category never goes through assignCategory.
     */
    enum class SearchTrayStoreCategoriesEnum {
        TOP_TRAY_CATEGORY_TITLE,
        EVERYDAY_DEALS_STORE_TILE
    }

    fun load() {
        buildTopTrayCategory()
        buildEverydayDealsCategory()
        buildNearbyCashBackCategory()
    }

    //-- Path to find the top tray category  --//
    private fun buildTopTrayCategory() {
        if (UserAccount.getInstance().isLoggedIn()) {
            buildFavoritesCategory()
        } else {
            buildTrendingCategory()
        }
    }

    //-- Build 'Favorites' category --//
    private fun buildFavoritesCategory() {
        val favoriteStoreIds: Set<Long> = FavoriteModelManager.getFavoriteStoreIds()
        val browsedStores = StoreBrowsingHistoryModelManager.getBrowsedStores()
        val favoriteStores: List<StoreModel> = StoreModelManager.getValidStoreModels(favoriteStoreIds.toList())

        // A logged-in user with no valid favorites and no browsing history falls back to the
        // trending list.
        if (ArrayHelper.isEmpty(favoriteStores) && browsedStores.isEmpty()) {
            buildTrendingCategory()
            return
        }

        // The top list is capped at 20 ids and filled in three passes by priority. First come
        // browsed stores that are also favorites, then the rest of the browsed stores, then the
        // rest of the favorites. Example: browsed A, B, C and favorites B, D give [B], then [B, A,
        // C], then [B, A, C, D].
        var storesRemaining = 20

        topStoreIds = ArrayList()
        for (browsedStore in browsedStores) {
            if (!favoriteStores.isEmpty() && favoriteStores.contains(browsedStore) && storesRemaining > 0) {
                topStoreIds?.add(browsedStore.id)
                storesRemaining--
            }
        }

        if (storesRemaining > 0) {
            for (browsedStore in browsedStores) {
                // The contains check keeps an id from being added twice across the passes.
                if (topStoreIds?.contains(browsedStore.id) == false) {
                    topStoreIds?.add(browsedStore.id)
                    storesRemaining--
                    if (storesRemaining == 0) {
                        break
                    }
                }
            }
        }

        if (storesRemaining > 0) {
            for (existingFavorites in favoriteStores) {
                if (topStoreIds?.contains(existingFavorites.id) == false) {
                    topStoreIds?.add(existingFavorites.id)
                    storesRemaining--
                    if (storesRemaining == 0) {
                        break
                    }
                }
            }
        }

        val title = StringHelper.getString(R.string.favorite_and_recent_store_title, *arrayOfNulls<Any>(0))
        val category = SearchTrayCategory(title, ArrayList(topStoreIds))
        assignCategory(category, SearchTrayStoreCategoriesEnum.TOP_TRAY_CATEGORY_TITLE)
    }

    //-- Build 'Trending' category --//
    private fun buildTrendingCategory() {
        val title = StringHelper.getString(R.string.trending_stores_title, *arrayOfNulls<Any>(0))
        val category = SearchTrayCategory(title, StoreModelManager.getTrendingStoreIds(true))
        assignCategory(category, SearchTrayStoreCategoriesEnum.TOP_TRAY_CATEGORY_TITLE)
    }

    //-- Build 'Everyday Deals' category --//
    private fun buildEverydayDealsCategory() {
        // Holds only the two fixed store ids that StoreModelManager reports as valid, in that
        // order.
        everydayStoreIds = ArrayList()
        if (StoreModelManager.isValidStore(15496)) everydayStoreIds?.add(15496)
        if (StoreModelManager.isValidStore(16815)) everydayStoreIds?.add(16815)

        // The title is empty when neither store is valid, because isEmpty() != false is true for
        // an empty or null list.
        val title = if (everydayStoreIds?.isEmpty() != false) "" else StringHelper.getString(R.string.home_tabs_everyday_deals, *arrayOfNulls<Any>(0))
        val category = SearchTrayCategory(title, everydayStoreIds)
        assignCategory(category, SearchTrayStoreCategoriesEnum.EVERYDAY_DEALS_STORE_TILE)
    }

    //-- Build 'Nearby Cash Back' category --//
    //-- Only has a title, no stores are loaded initially --//
    private fun buildNearbyCashBackCategory() {
        val title = StringHelper.getString(R.string.nearby_cash_back_title, *arrayOfNulls<Any>(0))
        // The store ids are null and the category is not passed to assignCategory, so no store
        // models are set here.
        nearbyCashBackCategory = SearchTrayCategory(title, null)
    }

    private fun assignCategory(category: SearchTrayCategory?, stsce: SearchTrayStoreCategoriesEnum) {
        // Resolves the category's ids to their valid store models, so the top and everyday
        // builders share this step.
        val storeModels = StoreModelManager.getValidStoreModels(category?.storeIds) as ArrayList<StoreModel>
        category?.storeModels = storeModels
        when (stsce) {
            SearchTrayStoreCategoriesEnum.TOP_TRAY_CATEGORY_TITLE -> topTrayCategory = category
            SearchTrayStoreCategoriesEnum.EVERYDAY_DEALS_STORE_TILE -> everydayDealsCategory = category
        }
    }
}
