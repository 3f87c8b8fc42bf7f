/*
 * Dagger Factory that builds AmexSnackbarFragmentCallbackListener with its no-argument constructor
 * and needs no dependencies.
 */
package com.jalvator.feature.amex;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AmexSnackbarFragmentCallbackListener_Factory implements Factory<AmexSnackbarFragmentCallbackListener> {
  @Override
  public final AmexSnackbarFragmentCallbackListener get() {
    // Each call creates a new listener, so no instance is shared between callers.
    return new AmexSnackbarFragmentCallbackListener();
  }

  public static final class InstanceHolder {
  }
}
