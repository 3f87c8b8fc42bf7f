package com.jalvator.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger-generated members injector for FacebookAuthFragment, which has no members to inject.
 */
@QualifierMetadata
@DaggerGenerated
public final class FacebookAuthFragment_MembersInjector implements MembersInjector<FacebookAuthFragment> {
    @Override
    public void injectMembers(FacebookAuthFragment instance) {
    }
}
