package com.jalvator.feature.feed.di.core

import dagger.hilt.DefineComponent

@DefineComponent.Builder
interface FeedCoreModuleFactory {
    /**
     * Returns the builder itself, so calls can be chained.
     */
    fun setFeedKey(key: String): FeedCoreModuleFactory
}
