/*
 * Supplies a constant Boolean through a raw Dagger Factory and declares an empty nested
 * InstanceHolder class.
 */
package com.jalvator.feature.splashScreen;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SplashScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    // Every call returns the same shared Boolean.TRUE instance.
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
  }
}
