/*
 * Declares a raw Dagger Factory, marked as generated, whose empty scope and qualifier metadata
 * describe an unscoped, unqualified binding.
 */
package com.jalvator.feature.splashScreen;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LocalSplashScreenRepository_Factory implements Factory {
  /**
   * Because Factory is raw, get returns plain Object.
   */
  @Override
  public final Object get() {
    throw null;
  }
}
