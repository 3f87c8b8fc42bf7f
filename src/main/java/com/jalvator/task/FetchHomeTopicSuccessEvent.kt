package com.jalvator.task

import com.jalvator.api.model.feed.TopicData

/**
 * A topic of the home feed, as FetchHomeTopicTask received it.
 */
class FetchHomeTopicSuccessEvent(
    val topicData: TopicData?,
    val isDynamicTopic: Boolean,
    val preferTitle: Boolean,
    val feedItems: List<*>?,
    val feedId: String?
)
