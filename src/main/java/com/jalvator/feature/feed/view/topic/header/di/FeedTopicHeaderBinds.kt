package com.jalvator.feature.feed.view.topic.header.di

import com.jalvator.enums.TopicType
import com.jalvator.feature.feed.view.topic.TopicViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoMap

/**
 * Dagger module that exposes the assisted factory providers as multibinding entries.
 *
 * This module binds the different types of assisted-injection factories
 * (Banner, Sticky and Vertical filterable) into a map keyed by
 * [TopicHeaderViewModelKey] so they can be retrieved by topic type.
 */
@Module
@InstallIn(SingletonComponent::class)
interface FeedTopicHeaderBinds {
    /**
     * Each binding adds one provider to a map keyed by TopicType. Dagger rejects the graph if two
     * bindings share a key, and a type missing from the map given to TopicViewModelRegistry makes
     * it return null.
     */
    @Binds
    @IntoMap
    @TopicHeaderViewModelKey(TopicType.DS_SPONSORED_BANNER_TOPIC)
    fun bindBannerTopicViewModelProvider(
        provider: BannerTopicViewModelProvider
    ): TopicViewModelProvider

    @Binds
    @IntoMap
    @TopicHeaderViewModelKey(TopicType.DS_STICKY_TOPIC)
    fun bindStickyTopicViewModelProvider(
        provider: StickyTopicViewModelProvider
    ): TopicViewModelProvider

    @Binds
    @IntoMap
    @TopicHeaderViewModelKey(TopicType.DS_VERTICAL_FILTERABLE_TOPIC)
    fun bindVerticalFilterableTopicHeaderProvider(
        provider: VerticalFilterableTopicViewModelProvider
    ): TopicViewModelProvider
}
