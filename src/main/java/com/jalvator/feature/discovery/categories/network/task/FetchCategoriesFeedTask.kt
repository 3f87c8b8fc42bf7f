package com.jalvator.feature.discovery.categories.network.task

import com.jalvator.api.model.feed.dls.FeedEventsCollection
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.task.FetchFeedTask
import com.valvilio.corebase.utils.RxEventBus

/**
 * Task that handles network requests for the categories feed
 */
class FetchCategoriesFeedTask(
    config: GiftCardsRedemptionFeatureConfig?,
    callback: FetchFeedTask.TaskCallback?
) : FetchFeedTask(config, callback) {

    /**
     * Overrides the default failed base method and post an [FetchCategoriesFeedFailedEvent] event
     *
     * @param isRetryable true if this error can be re-tried, false otherwise
     */
    override fun onFailure(isRetryable: Boolean) {
        // CategoriesFeedPresenter subscribes to this event type and passes isRetryable on to
        // onFeedFetchFailed.
        RxEventBus.post(FetchCategoriesFeedFailedEvent(isRetryable))
    }

    /**
     * Overrides the default succeeded base method and post an [FetchCategoriesFeedSuccessEvent] event
     *
     * @param feedItems the items returned by the feed
     */
    override fun onSuccess(
        feedItems: ArrayList<*>?,
        mightHaveMoreItems: Boolean,
        moreItemsMightExistMay: Boolean?,
        feedToken: String?,
        searchTopic: Map<*, *>?,
        feedEventsCollection: FeedEventsCollection?
    ) {
        // All arguments are forwarded unchanged, nulls included. Every subscriber on the shared
        // bus receives this event, not only the owner of this task.
        RxEventBus.post(
            FetchCategoriesFeedSuccessEvent(
                feedItems,
                mightHaveMoreItems,
                moreItemsMightExistMay,
                feedToken,
                searchTopic,
                feedEventsCollection
            )
        )
    }
}
