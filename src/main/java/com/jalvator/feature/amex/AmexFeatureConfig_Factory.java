/*
 * Dagger Factory typed for AmexFeatureConfig and carrying scope and qualifier metadata, so get is
 * declared to return AmexFeatureConfig.
 */
package com.jalvator.feature.amex;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AmexFeatureConfig_Factory implements Factory<AmexFeatureConfig> {
  @Override
  public final AmexFeatureConfig get() {
    throw null;
  }
}
