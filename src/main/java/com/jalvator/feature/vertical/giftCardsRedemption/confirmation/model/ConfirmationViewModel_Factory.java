/*
 * Dagger factory registered for ConfirmationViewModel; the dependency graph asks it for view model
 * instances through get(), and it holds no fields or inputs.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConfirmationViewModel_Factory implements Factory<ConfirmationViewModel> {
  @Override
  public ConfirmationViewModel get() {
    throw null;
  }
}
