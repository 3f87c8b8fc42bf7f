package com.jalvator.feature.feed.view.topic.banner

import com.jalvator.api.model.feed.TopicData
import com.jalvator.feature.feed.domain.topic.TopicVisibleOnScrollInteractor
import com.jalvator.feature.feed.view.topic.TopicViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/*
 * View model representing Banner topic
 */
class BannerTopicViewModel @AssistedInject constructor(
    @Assisted val topicData: TopicData,
    val visibleOnScrollInteractor: TopicVisibleOnScrollInteractor,
) : TopicViewModel
