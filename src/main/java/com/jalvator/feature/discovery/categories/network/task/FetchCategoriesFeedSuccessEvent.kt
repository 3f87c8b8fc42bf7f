package com.jalvator.feature.discovery.categories.network.task

import com.jalvator.api.model.feed.dls.FeedEventsCollection

/**
 * A page of the categories feed came back: the values [FetchCategoriesFeedTask] was handed, passed on unchanged.
 */
class FetchCategoriesFeedSuccessEvent(
    val feedItems: ArrayList<*>?,
    val mightHaveMoreItems: Boolean,
    val moreItemsMightExistMay: Boolean?,
    val feedToken: String?,
    val searchTopic: Map<*, *>?,
    val feedEventsCollection: FeedEventsCollection?
)
