package com.jalvator.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger-generated injector; regenerate it from the fragment instead of editing it by hand.
 */
@DaggerGenerated
@QualifierMetadata
public final class OnboardingTutorialCAFragment_MembersInjector implements MembersInjector<OnboardingTutorialCAFragment> {
}
