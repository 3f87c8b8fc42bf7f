/*
 * Dagger factory slot for OrderViewModel whose get never returns an object, since throw null
 * raises a NullPointerException on every call.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.order.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OrderViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
