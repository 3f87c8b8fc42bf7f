/*
 * Dagger factory registered for CheckoutViewModel; the dependency graph asks it for view model
 * instances through get(), and it holds no fields or inputs.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.checkout.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  @Override
  public CheckoutViewModel get() {
    throw null;
  }
}
