/*
 * Adapts the Dagger assisted factory for BannerTopicViewModel to TopicViewModelProvider, so a
 * registry can call create() without knowing the concrete type.
 */
package com.jalvator.feature.feed.view.topic.header.di

import com.jalvator.api.model.feed.TopicData
import com.jalvator.feature.feed.view.topic.TopicViewModel
import com.jalvator.feature.feed.view.topic.TopicViewModelProvider
import com.jalvator.feature.feed.view.topic.banner.BannerTopicViewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
abstract class BannerTopicViewModelProvider : TopicViewModelProvider {

    final override fun create(topicData: TopicData): TopicViewModel {
        return createBannerViewModel(topicData = topicData)
    }

    /**
     * Dagger generates this method and passes topicData as the assisted constructor argument.
     */
    abstract fun createBannerViewModel(topicData: TopicData): BannerTopicViewModel
}
