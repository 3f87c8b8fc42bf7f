/*
 * Dagger Factory typed for AmexNotificationSnackbarRepository with scope and qualifier metadata,
 * so get is declared to return that repository type.
 */
package com.jalvator.feature.amex.notificationBanner;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AmexNotificationSnackbarRepository_Factory implements Factory<AmexNotificationSnackbarRepository> {
  @Override
  public final AmexNotificationSnackbarRepository get() {
    throw null;
  }
}
