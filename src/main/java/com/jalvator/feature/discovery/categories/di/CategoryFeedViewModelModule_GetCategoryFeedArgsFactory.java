/*
 * Dagger factory that implements the raw, untyped Factory interface, so its get() is declared to
 * return a plain Object rather than a specific type.
 */
package com.jalvator.feature.discovery.categories.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CategoryFeedViewModelModule_GetCategoryFeedArgsFactory implements Factory {

    @Override
    public Object get() {
        throw null;
    }
}
