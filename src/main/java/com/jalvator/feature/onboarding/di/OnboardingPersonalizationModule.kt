/*
 * Empty Hilt module installed into both the ViewModel and service components, declaring no
 * bindings of its own.
 */
package com.jalvator.feature.onboarding.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class, ServiceComponent::class)
internal object OnboardingPersonalizationModule
