/*
 * Lets the Dagger assisted factory for StickyTopicViewModel serve as a TopicViewModelProvider;
 * create() hands back the concrete view model through its interface type.
 */
package com.jalvator.feature.feed.view.topic.header.di

import com.jalvator.api.model.feed.TopicData
import com.jalvator.feature.feed.view.topic.TopicViewModel
import com.jalvator.feature.feed.view.topic.TopicViewModelProvider
import com.jalvator.feature.feed.view.topic.header.sticky.StickyTopicViewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
abstract class StickyTopicViewModelProvider : TopicViewModelProvider {

    final override fun create(topicData: TopicData): TopicViewModel {
        return createStickyViewModel(topicData = topicData)
    }

    /**
     * Dagger generates this and passes topicData as the assisted argument.
     */
    abstract fun createStickyViewModel(topicData: TopicData): StickyTopicViewModel
}
