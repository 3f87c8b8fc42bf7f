/*
 * A Dagger factory marked as generated, with no fields. Its get method runs throw null, which
 * raises a NullPointerException instead of returning an instance.
 */
package com.jalvator.feature.auth.bridge;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BiometricAuthServiceImpl_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
