/*
 * Dagger-generated class annotated with qualifier and scope metadata that implements Dagger's raw
 * Factory interface through a single get() override.
 */
package com.jalvator.feature.discovery.merchant.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MerchantStateInteractor_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
