/*
 * Dagger Factory that builds AmexNotificationSnackbarUtils with its no-argument constructor and
 * needs no injected dependencies.
 */
package com.jalvator.feature.amex.notificationBanner;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AmexNotificationSnackbarUtils_Factory implements Factory<AmexNotificationSnackbarUtils> {
  @Override
  public final AmexNotificationSnackbarUtils get() {
    // Each call returns a fresh instance, so nothing is cached between calls.
    return new AmexNotificationSnackbarUtils();
  }

  public static final class InstanceHolder {
  }
}
