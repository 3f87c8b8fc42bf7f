/*
 * Declares a Dagger Factory in the legacy engager analytics package, marked with Dagger's scope,
 * qualifier and generation metadata annotations.
 */
package com.jalvator.analytics.legacyEngager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AdjustFeatureConfig_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
