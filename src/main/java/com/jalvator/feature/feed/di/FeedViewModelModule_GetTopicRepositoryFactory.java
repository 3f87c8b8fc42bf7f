/*
 * Declares a Dagger Factory for the feed view model module's topic repository, carrying Dagger's
 * scope and qualifier metadata annotations.
 */
package com.jalvator.feature.feed.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FeedViewModelModule_GetTopicRepositoryFactory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
