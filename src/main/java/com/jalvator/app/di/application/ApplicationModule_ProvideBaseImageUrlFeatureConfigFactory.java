/*
 * Declares a Dagger Factory for the application module's image URL config binding, carrying
 * Dagger's scope, qualifier and generation metadata annotations.
 */
package com.jalvator.app.di.application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideBaseImageUrlFeatureConfigFactory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
