/*
 * Groups two Hilt modules for SplashScreenViewModel: BindsModule is installed in
 * ViewModelComponent, and KeyModule in ActivityRetainedComponent.
 */
package com.jalvator.feature.splashScreen;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * OriginatingElement ties this generated class to SplashScreenViewModel, so Hilt processing
 * follows that class.
 */
@OriginatingElement(topLevelClass = SplashScreenViewModel.class)
public final class SplashScreenViewModel_HiltModules {

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
  }
}
