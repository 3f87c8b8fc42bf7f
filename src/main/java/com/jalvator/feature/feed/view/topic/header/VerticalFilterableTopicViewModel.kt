/*
 * Holds the topic data and the filtering config, destination and analytics interactors for a
 * vertical filterable topic. Dagger supplies topicData for each instance through assisted
 * injection and injects the rest.
 */
package com.jalvator.feature.feed.view.topic.header

import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.dls.DsTopicData
import com.jalvator.feature.feed.domain.config.FilteringTopicConfigInteractor
import com.jalvator.feature.feed.domain.navigation.FeedDestinationInteractor
import com.jalvator.feature.feed.view.analytics.FeedAnalyticsModel
import com.jalvator.feature.feed.view.topic.TopicViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class VerticalFilterableTopicViewModel @AssistedInject constructor(
    @Assisted val topicData: TopicData,
    val filteringTopicConfigInteractor: FilteringTopicConfigInteractor,
    val feedDestinationInteractor: FeedDestinationInteractor,
    val analyticsModel: FeedAnalyticsModel,
) : TopicViewModel {
    /**
     * The as? cast gives null instead of throwing when topicData is a TopicData subtype other than
     * DsTopicData.
     */
    val dsTopicData = topicData as? DsTopicData
}
