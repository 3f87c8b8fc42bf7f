/*
 * Raw Dagger Factory with scope and qualifier metadata; without a Factory type argument, get is
 * declared to return Object.
 */
package com.jalvator.feature.amex.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AmexStorageModule_ProvideStorageFactory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
