/*
 * Dagger Factory with no dependencies that supplies a String key for the view model.
 */
package com.jalvator.feature.amex.notificationBanner;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AmexNotificationSnackbarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public final String get() {
    // The fully qualified name of AmexNotificationSnackbarViewModel, in the same package as this
    // factory; every call returns this same constant.
    return "com.jalvator.feature.amex.notificationBanner.AmexNotificationSnackbarViewModel";
  }

  public static final class InstanceHolder {
  }
}
