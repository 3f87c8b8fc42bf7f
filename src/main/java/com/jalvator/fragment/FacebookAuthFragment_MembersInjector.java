package com.jalvator.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger-generated members injector for FacebookAuthFragment, declaring no injection methods.
 */
@QualifierMetadata
@DaggerGenerated
public final class FacebookAuthFragment_MembersInjector implements MembersInjector<FacebookAuthFragment> {
}
