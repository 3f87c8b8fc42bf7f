/*
 * Declares a Dagger factory that implements the raw Factory interface's get method and carries
 * Dagger's generated, qualifier and scope metadata annotations.
 */
package com.jalvator.app.di.screen;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ScreenModule_ProvideBottomNavigationViewHelperFactory implements Factory {
  @Override
  public Object get() {
    throw null;
  }
}
