package com.jalvator.feature.feed.view.topic

import com.jalvator.api.model.feed.TopicData

/**
 * Builds the component model of a feed topic; each kind of topic has its own factory.
 */
interface TopicComponentModelFactory {

    fun createTopicComponentModel(topicData: TopicData): TopicComponentModel
}
