package com.jalvator.app.di.singleton

import com.jalvator.abExperiment.ABExperimentManager
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.feature.myAccount.config.MyAccountFeatureConfig
import com.jalvator.feature.onboarding.config.OnboardingProgressBarFeatureConfig
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ABExperimentManagerBridge
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The region, flag and experiment managers behind their bridges, and the configs that are
 * app-wide singletons.
 */
@Module
@InstallIn(SingletonComponent::class)
object SingletonModule {

    @Provides
    fun provideRegionManagerBridge(): RegionManagerBridge = RegionManager

    @Provides
    fun provideExperimentServiceManagerBridge(): ExperimentServiceManagerBridge = ExperimentServiceManager

    @Provides
    fun provideFeatureFlagManagerBridge(): FeatureFlagManagerBridge = FeatureFlagManager

    @Provides
    fun provideABExperimentManagerBridge(): ABExperimentManagerBridge = ABExperimentManager

    @Provides
    fun provideMyAccountFeatureConfig(): MyAccountFeatureConfig = MyAccountFeatureConfig

    @Provides
    fun provideOnboardingProgressBarFeatureConfig(): OnboardingProgressBarFeatureConfig =
        OnboardingProgressBarFeatureConfig.instance
}
