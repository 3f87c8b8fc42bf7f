package com.jalvator.task

import com.jalvator.api.model.feed.TopicData

/**
 * A topic fetched for a topic screen, and whether the server composes it per member (dynamic).
 */
class FetchTopicSuccessEvent(val topicData: TopicData?, val isDynamicTopic: Boolean)
