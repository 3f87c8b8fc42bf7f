package com.jalvator.feature.feed.view.topic

import com.jalvator.api.model.feed.TopicItemData

/**
 * The model of a topic drawn from the server's layout metadata: the drawn items hand their taps
 * to it, and the screen releases it when the topic leaves the feed.
 */
interface DynamicRenderingTopicComponentModel : TopicComponentModel {

    fun onItemClick(item: TopicItemData)

    fun release()
}
