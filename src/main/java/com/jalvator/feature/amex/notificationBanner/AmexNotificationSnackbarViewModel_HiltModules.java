/*
 * Groups two Hilt modules tied to AmexNotificationSnackbarViewModel through OriginatingElement.
 * BindsModule is abstract and installed in ViewModelComponent, and KeyModule is final and
 * installed in SingletonComponent. Neither declares any members.
 */
package com.jalvator.feature.amex.notificationBanner;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = AmexNotificationSnackbarViewModel.class
)
public final class AmexNotificationSnackbarViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
  }
}
