/*
 * Dagger Factory implementation whose get() never returns an object, because throw null raises a
 * NullPointerException on every call.
 */
package com.jalvator.feature.settings.config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SubscriptionFeatureConfig_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
