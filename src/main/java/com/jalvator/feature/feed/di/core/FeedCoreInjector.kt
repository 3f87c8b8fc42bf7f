/*
 * Keeps, for the retained activity scope, a provider of feed component builders and an ordered map
 * of providers.
 */
package com.jalvator.feature.feed.di.core

import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Provider

@ActivityRetainedScoped
class FeedCoreInjector(
    val factoryProvider: Provider<FeedCoreModuleFactory>
) {
    /**
     * A LinkedHashMap keeps its entries in insertion order; its keys are untyped.
     */
    val providerMap: LinkedHashMap<Any, Provider<FeedCoreModuleFactory>> = LinkedHashMap()
}
