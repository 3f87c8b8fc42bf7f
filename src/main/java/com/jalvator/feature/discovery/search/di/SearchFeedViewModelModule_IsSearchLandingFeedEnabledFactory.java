/*
 * Supplies SearchFeatureConfig's search landing feed flag, boxed as a Boolean, to whatever depends
 * on it.
 */
package com.jalvator.feature.discovery.search.di;

import com.jalvator.feature.discovery.search.config.SearchFeatureConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchFeedViewModelModule_IsSearchLandingFeedEnabledFactory implements Factory {

    public static final class InstanceHolder {
    }

    @Override
    public final Object get() {
        // The flag is fetched from the config singleton on every get call rather than being stored
        // in this class.
        return Boolean.valueOf(SearchFeatureConfig.INSTANCE.isSearchLandingFeedEnabled());
    }
}
