/*
 * Builds a FetchFeedModificationAggregator from a set of modifier providers and runs it on the
 * default coroutine dispatcher.
 */
package com.jalvator.feature.feed.di.core

import com.jalvator.feature.feed.domain.fetch.FetchFeedModificationAggregator
import com.jalvator.feature.feed.domain.fetch.FetchFeedModifier
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class FeedCoreModule_GetFetchFeedConfigModificationAggregatorFactory :
    Factory<FetchFeedModificationAggregator> {
    override fun get(): FetchFeedModificationAggregator {
        throw NullPointerException()
    }

    companion object {
        /**
         * Calls each provider once, in the set's iteration order. For example, three providers
         * where one yields null give an aggregator with two modifiers. With an empty set the
         * aggregator gets an empty list.
         */
        @JvmStatic
        fun newInstance(
            modifierProviders: Set<@JvmSuppressWildcards Provider<FetchFeedModifier?>>
        ): FetchFeedModificationAggregator {
            // Dispatchers.Default is a shared pool meant for CPU-bound work.
            val defaultDispatcher = Dispatchers.Default
            // Providers that yield no modifier are skipped
            val modifiers = modifierProviders.mapNotNull { it.get() }
            return FetchFeedModificationAggregator(defaultDispatcher, modifiers)
        }
    }
}
