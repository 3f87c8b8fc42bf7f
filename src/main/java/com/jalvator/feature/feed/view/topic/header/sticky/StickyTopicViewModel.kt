/*
 * Derives the sticky header's display values from one TopicData once, at construction: filter
 * chips, sort availability, title and search hint. Filter and sort values exist only when the data
 * is a DsTopicData; otherwise they are null or false. timeoutMillis and hideHeader are injected
 * rather than read from the data.
 */
package com.jalvator.feature.feed.view.topic.header.sticky

import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.dls.DsTopicData
import com.jalvator.feature.feed.domain.config.FilteringTopicConfigInteractor
import com.jalvator.feature.feed.domain.navigation.FeedDestinationInteractor
import com.jalvator.feature.feed.domain.state.displayName
import com.jalvator.feature.feed.view.topic.TopicViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import com.jalvator.util.extensions.toFilterItems

class StickyTopicViewModel @AssistedInject constructor(
    @Assisted val topicData: TopicData,
    val filteringTopicConfigInteractor: FilteringTopicConfigInteractor,
    val feedDestinationInteractor: FeedDestinationInteractor,
    val timeoutMillis: Long,
    val hideHeader: Boolean
): TopicViewModel {
    val dsTopicData = topicData as? DsTopicData
    val filterItems = dsTopicData?.filterItems?.toFilterItems()
    val title = topicData.displayName()
    val searchHint = topicData.displayName()
    /**
     * Comparing with == true turns a null sort list or non-Ds data into false.
     */
    val hasSortOptions = dsTopicData?.sortItems?.isNotEmpty() == true
}
