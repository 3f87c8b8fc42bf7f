/*
 * Dagger factory registered for DetailsViewModel; the dependency graph asks it for instances
 * through get(), and it holds no fields or inputs.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.details.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DetailsViewModel_Factory implements Factory<DetailsViewModel> {
  @Override
  public DetailsViewModel get() {
    throw null;
  }
}
