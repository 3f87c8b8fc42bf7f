/*
 * Dagger-marked Factory whose single get method returns no object and ends every call by throwing
 * an exception.
 */
package com.jalvator.network.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideRakutenPostSignUpApiFactory
    implements Factory {

  @Override
  public final Object get() {
    // Throwing null raises a NullPointerException at runtime.
    throw null;
  }
}
