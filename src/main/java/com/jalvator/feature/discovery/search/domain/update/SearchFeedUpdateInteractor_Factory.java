/*
 * Declares a Dagger Factory for the search feed update interactor, carrying Dagger's scope,
 * qualifier and generation metadata annotations.
 */
package com.jalvator.feature.discovery.search.domain.update;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchFeedUpdateInteractor_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
