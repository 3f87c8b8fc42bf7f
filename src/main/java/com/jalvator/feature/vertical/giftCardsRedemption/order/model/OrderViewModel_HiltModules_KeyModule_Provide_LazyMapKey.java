/*
 * Holds one compile-time int constant, mapKey, equal to 0, marked Dagger-generated with an
 * identifier-name annotation.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.order.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class OrderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static final int mapKey = 0;
}
