package com.jalvator.feature.feed.view.topic

/**
 * A marker interface representing all possible ViewModels that can be returned by [TopicViewModelProvider].
 *
 * ## Usage
 * Having this common supertype allows for typed and safe ViewModel instance registries to be created in the
 * context of the UI layer.
 *
 * @see [com.jalvator.feature.feed.view.topic.TopicViewModelRegistry] for a registry that
 * manages view models for different topic types.
 * @see [TopicViewModelProvider] for the factory interface used to create instances of this type.
 */
interface TopicViewModel
