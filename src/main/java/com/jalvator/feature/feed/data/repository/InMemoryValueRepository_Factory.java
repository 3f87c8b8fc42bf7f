/*
 * Supplies an InMemoryValueRepository through Dagger's Factory interface.
 */
package com.jalvator.feature.feed.data.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class InMemoryValueRepository_Factory<T> implements Factory {

    public static final class InstanceHolder {
    }

    @Override
    public final Object get() {
        // The repository is built with a null constructor argument, whereas the search feed state
        // binding passes an Idle state instead.
        return new InMemoryValueRepository(null);
    }
}
