package com.jalvator.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Declares no injection methods of its own beyond the interface method.
 */
@QualifierMetadata
@DaggerGenerated
public final class StoreDetailFragment_MembersInjector implements MembersInjector<StoreDetailFragment> {
  @Override
  public void injectMembers(StoreDetailFragment instance) {
  }
}
