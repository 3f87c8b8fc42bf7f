/*
 * Dagger assisted factory whose generated newHeaderViewModel builds a MerchantHeaderTopicViewModel
 * for each topic. create sends the generic TopicViewModelProvider call through it.
 */
package com.jalvator.feature.discovery.merchant.di

import com.jalvator.api.model.feed.TopicData
import com.jalvator.feature.discovery.merchant.view.header.MerchantHeaderTopicViewModel
import com.jalvator.feature.feed.view.topic.TopicViewModel
import com.jalvator.feature.feed.view.topic.TopicViewModelProvider
import dagger.assisted.AssistedFactory

@AssistedFactory
abstract class MerchantHeaderTopicViewModelProvider : TopicViewModelProvider {

    /**
     * Final, so every topic this provider serves gets a header view model.
     */
    final override fun create(topicData: TopicData): TopicViewModel = newHeaderViewModel(topicData)

    abstract fun newHeaderViewModel(topic: TopicData): MerchantHeaderTopicViewModel

}
