/*
 * Supplies an in-memory repository whose starting value is an Idle search feed state. That state
 * is built from SearchFeatureConfig's landing-feed flag, read at the moment get runs.
 */
package com.jalvator.feature.discovery.search.di;

import com.jalvator.feature.discovery.search.config.SearchFeatureConfig;
import com.jalvator.feature.discovery.search.domain.state.SearchFeedState;
import com.jalvator.feature.feed.data.repository.InMemoryValueRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchFeedViewModelModule_GetSearchFeedStateRepositoryFactory implements Factory {

    public static final class InstanceHolder {
    }

    @Override
    public final Object get() {
        // Each call creates a separate repository and reads the flag again, so no state is shared
        // between repositories returned here.
        return new InMemoryValueRepository(new SearchFeedState.Idle(SearchFeatureConfig.INSTANCE.isSearchLandingFeedEnabled()));
    }
}
