/*
 * Dagger Factory typed for AmexNotificationSnackbarViewModel with scope and qualifier metadata, so
 * get is declared to return that view model type.
 */
package com.jalvator.feature.amex.notificationBanner;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AmexNotificationSnackbarViewModel_Factory implements Factory<AmexNotificationSnackbarViewModel> {
  @Override
  public final AmexNotificationSnackbarViewModel get() {
    throw null;
  }
}
