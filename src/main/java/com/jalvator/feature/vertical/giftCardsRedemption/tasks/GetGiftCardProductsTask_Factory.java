/*
 * Declares a Dagger Factory for the gift card products task, annotated with the same Dagger
 * metadata as the details task factory.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.tasks;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class GetGiftCardProductsTask_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
