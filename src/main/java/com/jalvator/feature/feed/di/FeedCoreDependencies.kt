/*
 * Exposes bindings from FeedCoreComponent to code that Hilt does not inject directly, such as code
 * that looks up the entry point on a built component.
 */
package com.jalvator.feature.feed.di

import com.jalvator.feature.feed.data.repository.UserAccountAuthStateRepository
import com.jalvator.feature.feed.domain.ValueRepository
import com.jalvator.feature.feed.domain.fetch.FetchFeedInteractor
import com.jalvator.feature.feed.domain.fetch.FetchMoreFeedInteractor
import com.jalvator.feature.feed.domain.state.FeedRepository
import com.jalvator.feature.feed.domain.state.TopicRepository
import dagger.hilt.EntryPoint
import com.jalvator.feature.feed.di.core.FeedCoreComponent
import dagger.hilt.InstallIn

/**
 * These getters only resolve against a FeedCoreComponent instance, and not against activity- or
 * application-level components.
 */
@InstallIn(FeedCoreComponent::class)
@EntryPoint
interface FeedCoreDependencies {
    fun getAuthStateRepository(): UserAccountAuthStateRepository
    fun getFeedId(): String
    fun getFetchFeedInteractor(): FetchFeedInteractor
    fun getFetchMoreFeedInteractor(): FetchMoreFeedInteractor
    fun getFeedRepository(): FeedRepository
    fun getTopicRepository(): TopicRepository
    /**
     * The four value repositories are star-projected, so callers get values typed only as Any? and
     * have to cast them.
     */
    fun getPrimaryValueRepository(): ValueRepository<*>
    fun getSecondaryValueRepository(): ValueRepository<*>
    fun getTertiaryValueRepository(): ValueRepository<*>
    fun getQuaternaryValueRepository(): ValueRepository<*>
}
