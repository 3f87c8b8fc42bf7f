/*
 * Hilt assisted factory; Dagger generates createPromotedModel, which builds a
 * PromotedSearchStoreTopicComponentModel from TopicData.
 */
package com.jalvator.feature.discovery.search.di

import com.jalvator.api.model.feed.TopicData
import com.jalvator.feature.discovery.search.view.promoted.PromotedSearchStoreTopicComponentModel
import com.jalvator.feature.feed.view.topic.TopicComponentModel
import com.jalvator.feature.feed.view.topic.TopicComponentModelFactory
import dagger.assisted.AssistedFactory

@AssistedFactory
abstract class PromotedSearchStoreTopicComponentModelFactory : TopicComponentModelFactory {
    abstract fun createPromotedModel(topicData: TopicData) : PromotedSearchStoreTopicComponentModel

    /**
     * Final, so any caller that uses the generic TopicComponentModelFactory always gets the
     * promoted model.
     */
    final override fun createTopicComponentModel(topicData: TopicData): TopicComponentModel = createPromotedModel(topicData)
}
