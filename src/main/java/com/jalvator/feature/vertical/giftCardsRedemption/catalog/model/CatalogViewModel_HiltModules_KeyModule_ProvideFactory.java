/*
 * Dagger factory for the key module's Boolean binding tied to CatalogViewModel; every get()
 * returns the shared Boolean.TRUE constant and uses no inputs or state.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.catalog.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CatalogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
  }
}
