/*
 * Dagger-generated holder for the key module's lazy map key, exposing only the constant mapKeyId.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.details.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class DetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static final int mapKeyId = 0;
}
