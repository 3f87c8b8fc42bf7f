/*
 * Dagger-marked factory for the settings model, exposing one get() provider method with empty
 * scope and qualifier metadata.
 */
package com.jalvator.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingsModel_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
