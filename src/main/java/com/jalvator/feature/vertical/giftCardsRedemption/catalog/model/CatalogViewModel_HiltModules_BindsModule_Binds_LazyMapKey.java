/*
 * Dagger-generated holder for the binds module's lazy map key, exposing only the constant
 * mapKeyId.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.catalog.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class CatalogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static final int mapKeyId = 0;
}
