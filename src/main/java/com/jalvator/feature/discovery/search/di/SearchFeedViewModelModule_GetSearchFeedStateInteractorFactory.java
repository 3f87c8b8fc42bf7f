/*
 * Declares a Dagger Factory for the search feed view model module's state interactor, carrying
 * Dagger's scope, qualifier and generation metadata annotations.
 */
package com.jalvator.feature.discovery.search.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchFeedViewModelModule_GetSearchFeedStateInteractorFactory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
