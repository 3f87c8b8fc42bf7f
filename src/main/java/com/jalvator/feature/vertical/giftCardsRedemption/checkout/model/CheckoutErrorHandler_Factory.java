package com.jalvator.feature.vertical.giftCardsRedemption.checkout.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Unscoped factory: every get() returns the singleton CheckoutErrorHandler, so injected instances are
 * always shared.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CheckoutErrorHandler_Factory implements Factory<CheckoutErrorHandler> {
  @Override
  public CheckoutErrorHandler get() {
    return CheckoutErrorHandler.INSTANCE;
  }

  public static final class InstanceHolder {
  }
}
