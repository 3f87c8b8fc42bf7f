/*
 * Dagger factory that hands out an Integer id made from the hash of a random UUID. Nothing is
 * cached, so each get() call draws a new UUID and yields a new value.
 */
package com.jalvator.feature.discovery.categories.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.UUID;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CategoryFeedViewModelModule_GetCategoriesFeedContainerIdFactory implements Factory<Integer> {

    public static final class InstanceHolder {
    }

    @Override
    public Integer get() {
        return Math.abs(UUID.randomUUID().hashCode());
    }
}
