/*
 * Adapts FetchFeedTask for the home screen by turning its result hooks into RxEventBus posts. The
 * config and callback go unchanged to the superclass; onFailure forwards its retryable flag and
 * onSuccess forwards all six arguments, nullable ones included, without checks.
 */
package com.jalvator.task

import com.jalvator.api.model.feed.dls.FeedEventsCollection
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.valvilio.corebase.utils.RxEventBus

class FetchHomeFeedTask(config: GiftCardsRedemptionFeatureConfig?, callback: FetchFeedTask.TaskCallback?) : FetchFeedTask(config, callback) {

    override fun onFailure(retryable: Boolean) {
        RxEventBus.post(FetchHomeFeedFailedEvent(retryable))
    }

    override fun onSuccess(feedItems: ArrayList<*>?, isLastPage: Boolean, isFeedDeltaEnabled: Boolean?, cursor: String?, facets: Map<*, *>?, eventsCollection: FeedEventsCollection?) {
        RxEventBus.post(FetchHomeFeedSuccessEvent(feedItems, isLastPage, isFeedDeltaEnabled, cursor, facets, eventsCollection))
    }
}
