/*
 * A TopicViewModel built by Dagger assisted injection: the topic data is passed in when it is
 * created, and the nullable interactor comes from the graph.
 */
package com.jalvator.feature.discovery.merchant.view.header

import com.jalvator.api.model.feed.TopicData
import com.jalvator.feature.feed.domain.topic.TopicVisibleOnScrollInteractor
import com.jalvator.feature.feed.view.topic.TopicViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class MerchantHeaderTopicViewModel @AssistedInject constructor(
    @Assisted val topicData: TopicData,
    val visibleOnScrollInteractor: TopicVisibleOnScrollInteractor?
) : TopicViewModel
