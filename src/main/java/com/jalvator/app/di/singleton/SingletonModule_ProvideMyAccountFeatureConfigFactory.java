/*
 * Dagger-generated factory class, carrying scope and qualifier metadata, that implements the raw
 * Factory interface.
 */
package com.jalvator.app.di.singleton;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SingletonModule_ProvideMyAccountFeatureConfigFactory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
