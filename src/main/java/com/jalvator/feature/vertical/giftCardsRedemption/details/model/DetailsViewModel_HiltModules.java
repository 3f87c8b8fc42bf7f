/*
 * Groups the Hilt modules generated for DetailsViewModel, and OriginatingElement ties them back to
 * that class.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.details.model;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = DetailsViewModel.class
)
public final class DetailsViewModel_HiltModules {
  /**
   * Installed in ViewModelComponent, so its bindings share a view model's lifetime; it declares no
   * members.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  /**
   * Installed in SingletonComponent, so anything it declares is visible app-wide; it declares no
   * members.
   */
  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
  }
}
