/*
 * Dagger factory registered for CatalogViewModel; the dependency graph asks it for instances
 * through get(), and it holds no fields or inputs.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.catalog.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CatalogViewModel_Factory implements Factory<CatalogViewModel> {
  @Override
  public CatalogViewModel get() {
    throw null;
  }
}
