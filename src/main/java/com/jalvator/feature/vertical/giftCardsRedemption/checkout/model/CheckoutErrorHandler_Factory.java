package com.jalvator.feature.vertical.giftCardsRedemption.checkout.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Unscoped factory: every get() builds a new CheckoutErrorHandler, so injected instances are never
 * shared.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CheckoutErrorHandler_Factory implements Factory<CheckoutErrorHandler> {
  @Override
  public CheckoutErrorHandler get() {
    return new CheckoutErrorHandler();
  }

  public static final class InstanceHolder {
  }
}
