/*
 * Wraps the Dagger assisted factory for VerticalFilterableTopicViewModel behind
 * TopicViewModelProvider, so a lookup by topic type returns it.
 */
package com.jalvator.feature.feed.view.topic.header.di

import com.jalvator.api.model.feed.TopicData
import com.jalvator.feature.feed.view.topic.TopicViewModel
import com.jalvator.feature.feed.view.topic.TopicViewModelProvider
import com.jalvator.feature.feed.view.topic.header.VerticalFilterableTopicViewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
abstract class VerticalFilterableTopicViewModelProvider : TopicViewModelProvider {

    final override fun create(topicData: TopicData): TopicViewModel {
        return createVerticalFilterableViewModel(topicData = topicData)
    }

    abstract fun createVerticalFilterableViewModel(topicData: TopicData): VerticalFilterableTopicViewModel
}
