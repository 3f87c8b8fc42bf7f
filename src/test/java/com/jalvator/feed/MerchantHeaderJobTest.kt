/*
 * Checks that the merchant header view model shows Error until a store sync puts store 103 into
 * the cache, then shows Success with the store's title. The view model is built through a local
 * ViewModelStore, with the store id in a SavedStateHandle and an in-memory repository for feed
 * configs. JobTestSupport's idle, syncStores and idleUntil drive the background work between the
 * assertions.
 */
package com.jalvator.feed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.jalvator.data.StoreModel
import com.jalvator.feature.discovery.merchant.data.StoreModelCacheMerchantStateRepository
import com.jalvator.feature.discovery.merchant.domain.MerchantState
import com.jalvator.feature.discovery.merchant.domain.MerchantStateInteractor
import com.jalvator.feature.feed.data.repository.InMemoryValueRepository
import com.jalvator.feature.feed.domain.config.FeedConfig
import com.jalvator.feature.merchant.view.MerchantFeedViewModel
import com.jalvator.start.JobTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The merchant page's header names the merchant as the server stand-in's store sync delivers it. */
@RunWith(RobolectricTestRunner::class)
class MerchantHeaderJobTest {

    /**
     * The rule is configured by withStandIn. The syncStores call below is expected to bring store
     * 103 from it.
     */
    @get:Rule
    val job: JobTestSupport = JobTestSupport().withStandIn()

    /** Holds the header's view model as its screen would, so that it stops watching the store cache after the test. */
    private val screen = ViewModelStore()

    @After
    fun tearDown() {
        // Clearing the store ends the header's watch on the store cache.
        screen.clear()
    }

    @Test
    fun theHeaderNamesTheSyncedMerchant() {
        // Starts at null, so a FeedConfig afterwards shows that the Success path wrote one.
        val feedConfigs = InMemoryValueRepository<FeedConfig?>(null)
        // Store id 103 is passed as a Long under StoreModel.KEY_STORE_ID, the same way
        // MerchantFeedTest does it.
        val header = ViewModelProvider(screen, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MerchantFeedViewModel(
                MerchantStateInteractor(
                    StoreModelCacheMerchantStateRepository(SavedStateHandle(mapOf(StoreModel.KEY_STORE_ID to 103L))),
                    feedConfigs
                )
            ) as T
        })[MerchantFeedViewModel::class.java]
        // Before any sync the cache lacks store 103, so after idling the header is expected to be
        // Error.
        JobTestSupport.idle()
        assertEquals(MerchantState.Error, header.state.value)

        JobTestSupport.syncStores()
        // Waits for the state to change instead of idling a fixed number of times, since the sync
        // completes in the background.
        JobTestSupport.idleUntil { header.state.value is MerchantState.Success }

        assertEquals("Circuit Corner", (header.state.value as MerchantState.Success).title)
        // The feed config follows the synced store's id as a string.
        assertEquals(FeedConfig("103"), feedConfigs.getCurrentValue())
    }
}
