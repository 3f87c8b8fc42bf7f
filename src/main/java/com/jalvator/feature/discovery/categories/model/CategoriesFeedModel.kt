package com.jalvator.feature.discovery.categories.model

import com.jalvator.data.Feed
import com.jalvator.feature.discovery.categories.network.task.FetchCategoriesFeedFailedEvent
import com.jalvator.feature.discovery.categories.network.task.FetchCategoriesFeedTask
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.model.FeedModel
import com.jalvator.network.api.BaseService
import com.jalvator.task.FetchSearchTopicTask
import com.valvilio.corebase.utils.RxEventBus

/**
 * Categories feed model class which handles all logic related to Categories feed
 */
class CategoriesFeedModel(feed: Feed?, config: GiftCardsRedemptionFeatureConfig?, mode: Int) :
    FeedModel(feed, config, mode) {

    /**
     * The categories feed uses a refresh interval of 0
     */
    override val refreshInterval: Long
        get() = 0

    /**
     * The categories feed uses feed type 0
     */
    override val feedType: Int
        get() = 0

    /**
     * Creates instance of categories task model to fetch categories feed
     */
    override fun createFeedTask(): BaseService {
        // No callback is passed. This task reports its outcome by posting events on RxEventBus,
        // which CategoriesFeedPresenter listens to.
        return FetchCategoriesFeedTask(giftCardsRedemptionFeatureConfig, null)
    }

    /**
     * Creates instance of search topic task model to fetch categories search category
     */
    override fun createSearchTopicTask(): BaseService {
        return FetchSearchTopicTask(null)
    }

    /**
     * Callback for when this instance of [CategoriesFeedModel] fails to fetch new data for the
     * categories feed
     */
    override fun onRefreshFailed() {
        // Reports failure with isRetryable set to true, the same event type
        // FetchCategoriesFeedTask posts. CategoriesFeedPresenter handles both the same way.
        RxEventBus.post(FetchCategoriesFeedFailedEvent(true))
    }
}
