package com.jalvator.feature.feed.view.topic

/**
 * What one topic of the feed shows and does: the model that a topic's component is drawn from.
 */
interface TopicComponentModel
