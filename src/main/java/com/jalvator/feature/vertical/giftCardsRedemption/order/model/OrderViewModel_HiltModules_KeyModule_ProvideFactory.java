/*
 * Dagger factory for the KeyModule provision: get returns Boolean.TRUE on every call, so all
 * callers receive the same shared Boolean object, and InstanceHolder is empty.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.order.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OrderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
  }
}
