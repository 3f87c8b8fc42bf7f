package com.jalvator.feature.feed.view.topic

import com.jalvator.api.model.feed.TopicData
import com.jalvator.enums.TopicType
import com.google.common.collect.ImmutableMap

/**
 * A registry that manages header view models for different topic types.
 *
 * Header view models may be created for different topic types using the [createViewModel] function.
 *
 * Internally, every view model that is successfully created is kept under its model key.
 *
 * @param headerViewModelProviders A map of [TopicType] to [TopicViewModelProvider] instances.
 */
class TopicViewModelRegistry(
    private val headerViewModelProviders: ImmutableMap<TopicType, TopicViewModelProvider>
) {
    private val viewModelsByKey = mutableMapOf<String, TopicViewModel>()

    /**
     * Creates a header view model for the given topic type and data.
     *
     * @param topicData The [TopicData] containing the data for the topic.
     * @param modelKey The key under which the created view model is kept, if any.
     * @param topicType The [TopicType] of the topic for which to create a header view model.
     * @return A [TopicViewModel] instance representing the header for the given topic type and data,
     * or null if the topic type for the topic data does not match a registered provider, if the
     * data does not contain enough information to determine a topic type, or if the provider could not
     * construct the header view model.
     */
    fun createViewModel(topicData: TopicData?,  modelKey: String?, topicType: TopicType?): TopicViewModel? {
        // A missing type or missing data yields null before any provider is looked up.
        topicType ?: return null
        topicData ?: return null

        // Shadows the parameter so a generic topic can be re-typed from its first item below.
        var topicType: TopicType = topicType

        // A generic topic with no items, or whose first item has no type, yields null.
        if (topicType == TopicType.DS_GENERIC_TOPIC) {
            // Generic topics take their type from the first item of the topic
           topicType = (topicData.itemList?.firstOrNull())?.itemType ?: return null
        }

        // This will create a new view model through the provider registered for the type
        val viewModel = headerViewModelProviders[topicType]?.create(topicData) ?: return null

        // Go ahead and "remember" this topic view model
        if (modelKey != null) {
            // A later call with the same key replaces the view model kept earlier.
            viewModelsByKey[modelKey] = viewModel
        }

        return viewModel
    }
}
