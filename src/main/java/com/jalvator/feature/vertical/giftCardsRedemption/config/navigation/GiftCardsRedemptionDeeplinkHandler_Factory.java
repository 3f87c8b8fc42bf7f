/*
 * Dagger factory registered for GiftCardsRedemptionDeeplinkHandler; the dependency graph requests
 * handler instances through get(), and the factory holds no fields or inputs.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.config.navigation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GiftCardsRedemptionDeeplinkHandler_Factory implements Factory<GiftCardsRedemptionDeeplinkHandler> {
  @Override
  public GiftCardsRedemptionDeeplinkHandler get() {
    throw null;
  }
}
