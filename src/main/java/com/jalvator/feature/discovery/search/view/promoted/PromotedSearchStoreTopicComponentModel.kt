/*
 * Holds topic data with an optional click interactor and analytics model. It has no behaviour of
 * its own and serves only as a TopicComponentModel.
 */
package com.jalvator.feature.discovery.search.view.promoted

import com.jalvator.api.model.feed.TopicData
import com.jalvator.feature.feed.domain.TopicClickInteractor
import com.jalvator.feature.feed.view.analytics.FeedAnalyticsModel
import com.jalvator.feature.feed.view.topic.TopicComponentModel

class PromotedSearchStoreTopicComponentModel(
    val topicData: TopicData,
    val clickInteractor: TopicClickInteractor?,
    val analyticsModel: FeedAnalyticsModel?
) : TopicComponentModel
