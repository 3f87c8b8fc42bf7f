/*
 * Dagger factory for OrderMessageHandler: each get call builds a fresh instance with the
 * no-argument constructor and caches nothing, and the nested InstanceHolder is empty.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.order.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OrderMessageHandler_Factory implements Factory {
  @Override
  public final Object get() {
    return new OrderMessageHandler();
  }

  public static final class InstanceHolder {
  }
}
