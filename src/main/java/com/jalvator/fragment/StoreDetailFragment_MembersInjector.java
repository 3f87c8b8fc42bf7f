package com.jalvator.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Declares no injection methods of its own.
 */
@QualifierMetadata
@DaggerGenerated
public final class StoreDetailFragment_MembersInjector implements MembersInjector<StoreDetailFragment> {
}
