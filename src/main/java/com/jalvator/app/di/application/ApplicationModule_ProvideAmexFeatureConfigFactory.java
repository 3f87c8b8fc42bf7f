/*
 * Raw Dagger Factory with scope and qualifier metadata; with no type argument on Factory, its get
 * method is declared to return a plain Object.
 */
package com.jalvator.app.di.application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideAmexFeatureConfigFactory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
