/*
 * Dagger Factory implementation tagged with Dagger's generated, qualifier and scope metadata
 * annotations, exposing the provider contract through its single get method.
 */
package com.jalvator.app.di.singleton;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SingletonModule_ProvideMissingCashbackFeatureConfigFactory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
