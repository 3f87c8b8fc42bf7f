package com.jalvator.feature.feed.di.core

import dagger.hilt.DefineComponent
import dagger.hilt.android.components.ActivityRetainedComponent

/** The component of one feed (by its key), built through [FeedCoreModuleFactory] under the activity's retained one. */
@DefineComponent(parent = ActivityRetainedComponent::class)
interface FeedCoreComponent
