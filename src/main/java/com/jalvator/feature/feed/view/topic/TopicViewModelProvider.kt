package com.jalvator.feature.feed.view.topic

import com.jalvator.api.model.feed.TopicData

/**
 * A Dagger provider interface that instantiates a [TopicViewModel] from a [TopicData].
 *
 * Implementations are Dagger assisted factories for the desired ViewModel type.
 *
 * @see [TopicViewModelRegistry] for the registry that manages view models for different
 * topic types by keeping instances of this type.
 * @see [TopicViewModel] for the generic view model interface that all view models created by this
 * provider MUST conform to.
 */
interface TopicViewModelProvider {
    /**
     * Returning null means this provider cannot build a view model from the data, and
     * TopicViewModelRegistry then returns null as well.
     */
    fun create(topicData: TopicData): TopicViewModel?
}
