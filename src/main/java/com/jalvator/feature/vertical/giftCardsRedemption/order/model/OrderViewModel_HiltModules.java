/*
 * Groups two Hilt modules for OrderViewModel, neither declaring bindings in the shown code:
 * BindsModule is installed in the ViewModel and activity-retained components, and KeyModule in the
 * singleton component.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.order.model;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = OrderViewModel_HiltModules.class
)
public final class OrderViewModel_HiltModules {
  @Module
  @InstallIn({
      ViewModelComponent.class,
      ActivityRetainedComponent.class
  })
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
  }
}
