/*
 * Holds one public int constant on a Dagger-generated class that is marked IdentifierNameString.
 */
package com.jalvator.feature.splashScreen;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SplashScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // As a compile-time constant, the value 0 is inlined into every reader.
  public static final int lazyMapKeyId = 0;
}
