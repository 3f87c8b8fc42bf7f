/*
 * Dagger-generated injector that sets the fragment's viewModel field from the provider given to
 * its constructor. The provider is asked again on each injectMembers call, so each injected
 * fragment gets whatever instance that provider returns.
 */
package com.jalvator.fragment;

import com.jalvator.viewmodel.OnboardingTutorialCAViewModel;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class OnboardingTutorialCAFragment_MembersInjector implements MembersInjector<OnboardingTutorialCAFragment> {
    private final Provider<OnboardingTutorialCAViewModel> viewModelProvider;

    public OnboardingTutorialCAFragment_MembersInjector(Provider<OnboardingTutorialCAViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    @Override
    public void injectMembers(OnboardingTutorialCAFragment instance) {
        instance.viewModel = viewModelProvider.get();
    }
}
