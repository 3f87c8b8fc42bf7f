/*
 * A Dagger factory marked as generated, with no fields or dependencies. Its get method runs throw
 * null, so calling it raises a NullPointerException rather than returning an object.
 */
package com.jalvator.feature.auth.biometric.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BiometricStorageModule_ProvideBiometricStorageManagerFactory implements Factory {

    @Override
    public final Object get() {
        throw null;
    }
}
