/*
 * Checks the merchant feed view model's state against the in-memory store cache. The view model is
 * built through a ViewModelProvider over a local ViewModelStore. Its interactor reads the store id
 * from a SavedStateHandle and looks the store up in StoreModelManager. On success it also writes a
 * FeedConfig for that store into an in-memory repository. Main looper idling runs the posted work
 * before each assertion, and tearDown clears both the view model store and the store cache.
 */
package com.jalvator.feed

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.feature.discovery.merchant.data.StoreModelCacheMerchantStateRepository
import com.jalvator.feature.discovery.merchant.domain.MerchantState
import com.jalvator.feature.discovery.merchant.domain.MerchantStateInteractor
import com.jalvator.feature.feed.data.repository.InMemoryValueRepository
import com.jalvator.feature.feed.domain.config.FeedConfig
import com.jalvator.feature.merchant.view.MerchantFeedViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The merchant feed's header: the store it was opened with, as the store cache holds it. */
@RunWith(RobolectricTestRunner::class)
class MerchantFeedTest {

    /**
     * Starts at null. A matching FeedConfig here shows that the interactor published the feed for
     * the store.
     */
    private val feedConfigs = InMemoryValueRepository<FeedConfig?>(null)

    /** Holds the view model as its screen would, so that it stops watching the store cache after the test. */
    private val screen = ViewModelStore()

    /**
     * The factory ignores modelClass and passes the store id under StoreModel.KEY_STORE_ID. The
     * provider caches by class in this store, so a second call within one test would return the
     * first model whatever id it was given.
     */
    private fun merchantFeed(storeId: Long) = ViewModelProvider(screen, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MerchantFeedViewModel(
            MerchantStateInteractor(
                StoreModelCacheMerchantStateRepository(SavedStateHandle(mapOf(StoreModel.KEY_STORE_ID to storeId))),
                feedConfigs
            )
        ) as T
    })[MerchantFeedViewModel::class.java]

    @After
    fun tearDown() {
        // Clearing the store ends the view model's watch on the cache. Clearing the cache keeps
        // one test's stores out of the next.
        screen.clear()
        StoreModelManager.clearCache()
    }

    @Test
    fun theHeaderShowsTheStoreAndOpensItsFeed() {
        // The server stand-in's seed stores, as a store sync leaves them in the store cache.
        StoreModelManager.setStoreModels(listOf(StoreModel(101, "Blue Harbor Outfitters"), StoreModel(103, "Circuit Corner")))
        val merchant = merchantFeed(101)
        // Runs the work the view model posted to the main thread before its state is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Success carries the title, the id as a string and the handle's values, in which 101 is a
        // Long.
        assertEquals(MerchantState.Success("Blue Harbor Outfitters", "101", mapOf(StoreModel.KEY_STORE_ID to 101L)), merchant.state.value)
        // The feed config is keyed by the store id as a string.
        assertEquals(FeedConfig("101"), feedConfigs.getCurrentValue())
    }

    @Test
    fun aStoreTheCacheLacksIsAnErrorUntilASyncBringsIt() {
        // The cache is empty here, because tearDown cleared it and this test has set nothing yet.
        val merchant = merchantFeed(103)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(MerchantState.Error, merchant.state.value)

        // Filling the cache after the view model exists is expected to move the state from Error
        // to Success.
        StoreModelManager.setStoreModels(listOf(StoreModel(103, "Circuit Corner")))
        shadowOf(Looper.getMainLooper()).idle()
        // Reads flow rather than state, and expects it to show the same update.
        assertEquals("Circuit Corner", (merchant.flow.value as MerchantState.Success).title)
    }
}
