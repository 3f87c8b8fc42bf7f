package com.jalvator.lists

import androidx.test.core.app.ApplicationProvider
import com.jalvator.cache.FavoriteModelManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.StoreModelManagerHelperBridge
import com.jalvator.model.FavoriteStoresModel
import com.jalvator.start.JobTestSupport
import com.valvilio.corebase.data.nonfeedapi.repository.RakutenNonFeedApiStoreRepository
import com.valvilio.corebase.network.base.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The favourites tab's refresh: the favourite stores take their current rewards from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class FavoriteStoresRewardsTest {

    @get:Rule
    val job = JobTestSupport().withStandIn()

    @After
    fun tearDown() {
        FavoriteModelManager.clear()
    }

    @Test
    fun theFavouriteStoresTakeTheirCurrentRewards() {
        // The stores as an earlier sync left them, without rewards; only the first is a favourite.
        StoreModelManager.setStoreModels(listOf(StoreModel(101, "Blue Harbor Outfitters"), StoreModel(102, "Stride Shoes")))
        FavoriteModelManager.setFavoriteStoreIds(listOf(101L))
        val model = FavoriteStoresModel(ApplicationProvider.getApplicationContext(), RakutenNonFeedApiStoreRepository(),
            StoreModelManagerHelperBridge(), Dispatchers.IO)

        val result = runBlocking { model.fetchFavoriteStoreRewards().first { it !is ApiResult.Loading } }

        assertTrue(result is ApiResult.Success)
        assertEquals(listOf(101L), (result as ApiResult.Success).data.map { it.storeId })
        // The favourite now shows the cash back the server pays; the other store is left as it was.
        assertTrue(StoreModelManager.getStoreModel(101).reward.amount > 0f)
        assertEquals(0f, StoreModelManager.getStoreModel(102).rewardAmount, 0f)
    }
}
