/*
 * Dagger factory that supplies CatalogErrorHandler through the Factory contract, taking no
 * dependencies and keeping no state.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.catalog.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CatalogErrorHandler_Factory implements Factory<CatalogErrorHandler> {
  @Override
  public CatalogErrorHandler get() {
    // Each call builds a fresh handler; nothing is cached here.
    return new CatalogErrorHandler();
  }

  public static final class InstanceHolder {
  }
}
