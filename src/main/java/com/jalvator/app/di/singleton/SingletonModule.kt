package com.jalvator.app.di.singleton

import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.feature.myAccount.config.MyAccountFeatureConfig
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The region, flag and experiment managers behind their bridges, the member's account, and the
 * configs that are app-wide singletons.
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

    /** The account of the member signed in on this device (read when the asking class is built). */
    @Provides
    fun provideUserAccount(): UserAccount = UserAccount.getInstance()

    @Provides
    fun provideMyAccountFeatureConfig(): MyAccountFeatureConfig = MyAccountFeatureConfig
}
