/*
 * Dagger factory slot for TermsViewModel whose get never yields an object, since throw null raises
 * a NullPointerException on each call.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.termsAndConditions.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TermsViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
