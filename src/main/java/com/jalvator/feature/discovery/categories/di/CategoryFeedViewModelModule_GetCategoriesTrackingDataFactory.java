/*
 * Dagger factory whose get() builds a new TrackingData on every call from null, 0 and 0L, so
 * callers never share one instance.
 */
package com.jalvator.feature.discovery.categories.di;

import com.jalvator.analytics.feed.TrackingData;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CategoryFeedViewModelModule_GetCategoriesTrackingDataFactory implements Factory<TrackingData> {

    public static final class InstanceHolder {
    }

    @Override
    public TrackingData get() {
        return new TrackingData(null, 0, 0L);
    }
}
