package com.jalvator.feature.feed.view.topic.header.di

import com.jalvator.enums.TopicType
import dagger.MapKey

/**
 * Dagger map key annotation used to associate a specific [com.jalvator.enums.TopicType]
 * with a corresponding [com.jalvator.feature.feed.view.topic.TopicViewModelProvider] implementation
 * so the different providers can be registered and retrieved by topic type in a [Map].
 *
 * This is used with [dagger.multibindings.IntoMap] in [FeedTopicHeaderBinds].
 */
@MapKey
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class TopicHeaderViewModelKey(val value: TopicType)
