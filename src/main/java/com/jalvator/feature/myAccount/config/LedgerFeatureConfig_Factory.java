/*
 * Dagger Factory typed for LedgerFeatureConfig with scope and qualifier metadata, so get is
 * declared to return LedgerFeatureConfig.
 */
package com.jalvator.feature.myAccount.config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LedgerFeatureConfig_Factory implements Factory<LedgerFeatureConfig> {
  @Override
  public final LedgerFeatureConfig get() {
    throw null;
  }
}
