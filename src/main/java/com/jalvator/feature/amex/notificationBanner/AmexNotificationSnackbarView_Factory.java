/*
 * Dagger Factory that builds AmexNotificationSnackbarView with its no-argument constructor and
 * needs no dependencies.
 */
package com.jalvator.feature.amex.notificationBanner;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AmexNotificationSnackbarView_Factory implements Factory<AmexNotificationSnackbarView> {
  @Override
  public final AmexNotificationSnackbarView get() {
    // Each call returns a new view object, so callers never share one instance.
    return new AmexNotificationSnackbarView();
  }

  public static final class InstanceHolder {
  }
}
