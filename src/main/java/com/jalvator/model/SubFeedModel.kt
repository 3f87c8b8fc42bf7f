package com.jalvator.model

import com.jalvator.R
import com.jalvator.data.Feed
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.network.api.BaseService
import com.jalvator.task.FetchFeedTask

/**
 * Both feeds are passed straight to FeedModel. The feed id and tracking source stay open for
 * subclasses, but the feed task does not.
 */
open class SubFeedModel(tabFeed: Feed?, topFeed: Feed?, featureConfig: GiftCardsRedemptionFeatureConfig?) :
        FeedModel(tabFeed, topFeed, featureConfig) {

    override fun getFeedId(): Long = 6991004L

    override fun getTrackingSource(): Int = R.string.tracking_event_source_value_engager_sub_feed

    /**
     * Final, so subclasses such as TopicFocusViewModel always fetch through FetchFeedTask.
     */
    final override fun createFeedTask(): BaseService<*> = FetchFeedTask(feedRequest, null)

    /** The filters and sorts changed (or were cleared): the feed is fetched again from its first page. */
    fun updateViewByFiltersAndSorts() = loadFeed(true)

    companion object
}
