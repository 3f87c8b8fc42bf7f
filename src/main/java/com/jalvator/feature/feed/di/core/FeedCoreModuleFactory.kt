/*
 * Builds a FeedCoreComponent once a feed key has been bound.
 */
package com.jalvator.feature.feed.di.core

import dagger.BindsInstance
import dagger.hilt.DefineComponent

@DefineComponent.Builder
interface FeedCoreModuleFactory {
    /**
     * The key is bound as a String instance inside the component, and it returns the builder so
     * the calls can be chained.
     */
    fun setFeedKey(@BindsInstance key: String): FeedCoreModuleFactory

    fun build(): FeedCoreComponent
}
