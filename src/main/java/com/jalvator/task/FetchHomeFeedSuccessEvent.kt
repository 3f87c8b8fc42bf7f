package com.jalvator.task

import com.jalvator.api.model.feed.dls.FeedEventsCollection

/**
 * A page of the home feed, as FetchHomeFeedTask received it.
 */
class FetchHomeFeedSuccessEvent(
    val feedItems: ArrayList<*>?,
    val isLastPage: Boolean,
    val isFeedDeltaEnabled: Boolean?,
    val cursor: String?,
    val facets: Map<*, *>?,
    val eventsCollection: FeedEventsCollection?
)
