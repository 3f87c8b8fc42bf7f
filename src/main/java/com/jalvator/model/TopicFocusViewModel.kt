/*
 * Model for a single topic's see-all list. It reloads topics from the given feed and adds a copied
 * hero banner only when enabled. It also turns off refresh and the data-loaded callback.
 */
package com.jalvator.model

import com.jalvator.R
import com.jalvator.api.model.feed.TopicData
import com.jalvator.data.Feed
import com.jalvator.enums.TopicType
import com.jalvator.task.FetchTopicFailedEvent
import com.jalvator.task.FetchTopicTask
import com.valvilio.corebase.utils.RxEventBus

/**
 * tabFeed is passed in the topFeed position of SubFeedModel, which is the feed that loadTopic
 * fetches.
 */
class TopicFocusViewModel(
        override val topicData: TopicData?,
        tabFeed: Feed?,
        val heroBannerEnabled: Boolean
) : SubFeedModel(null, tabFeed, null) {

    override fun getFeedId(): Long = 6991014L

    override fun getTrackingSource(): Int = R.string.tracking_event_source_value_engager_topic_view_all

    /** The topic's header was tapped: the list is fetched again with the filters and sorts now chosen. */
    fun updateFilterData() = updateViewByFiltersAndSorts()

    override fun onDataLoaded() {
        // NOOP
    }

    override fun supportsRefresh() = false

    override fun addHeroBannerTopic(heroBannerObject: TopicData, topics: ArrayList<TopicData>) {
        if (!heroBannerEnabled) return
        // Only the id, header, description and impression payload are copied; the copy is typed
        // HERO_BANNER_TOPIC and appended to the end of topics.
        val topicData = TopicData(heroBannerObject.id,
                heroBannerObject.header,
                heroBannerObject.description,
                null,
                null,
                null,
                TopicType.HERO_BANNER_TOPIC,
                null,
                null,
                heroBannerObject.analyticsImpressionPayload,
                null)

        topics.add(topicData)
    }

    /**
     * Replaces the base topic load; without a feed it posts FetchTopicFailedEvent(false) instead
     * of fetching.
     */
    override fun loadTopic() {
        val feed = topFeed
        if (feed != null) {
            FetchTopicTask(null).beginServiceTask(feed, false)
        } else {
            RxEventBus.post(FetchTopicFailedEvent(false))
        }
    }
}
