/*
 * Dagger factory for the module's Apple auth binding; get() returns no object, since throwing null
 * raises a NullPointerException for any caller.
 */
package com.valvilio.feature_apple_auth.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppleAuthModule_ProvideAppleAuthFactory implements Factory {

  @Override
  public final Object get() {
      throw null;
  }
}
