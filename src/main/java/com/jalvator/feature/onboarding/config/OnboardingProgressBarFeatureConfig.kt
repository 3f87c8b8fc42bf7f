package com.jalvator.feature.onboarding.config

import androidx.media3.common.b

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.data.MemberProgressData
import com.jalvator.data.UserAccount
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

class OnboardingProgressBarFeatureConfig(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    companion object {
        val instance: OnboardingProgressBarFeatureConfig = OnboardingProgressBarFeatureConfig(
            RegionManager,
            ExperimentServiceManager,
            FeatureFlagManager
        )

        /** Cached boolean result of [isProgressBarEnabled]. */
        var cachedSupported: Boolean? = null
    }

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        // Only the US region supports this feature; experiments and flags are not consulted.
        return listOf(USRegion).contains(region)
    }

    /**
     * Requires a non-null account whose won, pending and redeemed cashback totals are all exactly
     * 0.0f; any nonzero total gives false.
     */
    fun isAccountEligible(): Boolean {
        val userAccount: UserAccount? = b.g()

        return isFeatureSupported()
                && userAccount != null
                && userAccount.cashbackWonTotal == 0.0f
                && userAccount.cashbackPendingTotal == 0.0f
                && userAccount.cashbackRedeemedTotal == 0.0f
    }

    fun isProgressBarEnabled(): Boolean {
        // Computed once, then reused: later account or MemberProgressData changes are ignored
        // until cachedSupported is set back to null.
        if (cachedSupported == null) {
            cachedSupported = isAccountEligible() && !MemberProgressData.hasOtherEarnedOrPending
        }
        return cachedSupported == true
    }
}
