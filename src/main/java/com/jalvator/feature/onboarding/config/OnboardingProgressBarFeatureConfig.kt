/*
 * Decides whether the onboarding progress bar is shown by combining a region rule that admits only
 * USRegion, a check that the current account has earned no cash back, and a once-computed cache
 * that also requires MemberProgressData.hasOtherEarnedOrPending to be false. Static callers go
 * through the companion's shared instance, which is built from RegionManager,
 * ExperimentServiceManager and FeatureFlagManager. The first answer of isProgressBarEnabled stays
 * in cachedSupported until something outside this class sets it back to null.
 */
package com.jalvator.feature.onboarding.config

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
        /**
         * Shared instance that the static isAccountEligible delegates to.
         */
        val instance: OnboardingProgressBarFeatureConfig = OnboardingProgressBarFeatureConfig(
            RegionManager,
            ExperimentServiceManager,
            FeatureFlagManager
        )

        /** Cached boolean result of [isProgressBarEnabled]. */
        var cachedSupported: Boolean? = null

        fun isAccountEligible(): Boolean = instance.isAccountEligible()
    }

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        // Any region other than USRegion gives false, and the experiment and feature-flag managers
        // passed in are not consulted.
        return listOf(USRegion).contains(region)
    }

    /**
     * Requires a signed-in account whose lifetime, pending and paid cash back are all exactly 0;
     * any nonzero total gives false.
     */
    fun isAccountEligible(): Boolean {
        val userAccount: UserAccount? = UserAccount.getCurrentAccount()

        // The && chain short-circuits, so with the feature unsupported or no signed-in account the
        // cash-back fields are never read; for example, a lifetime total of 0.01 already fails the
        // exact == 0.0 test.
        return isFeatureSupported()
                && userAccount != null
                && userAccount.lifetimeCashback == 0.0
                && userAccount.pendingCashBack == 0.0
                && userAccount.paidCashBack == 0.0
    }

    fun isProgressBarEnabled(): Boolean {
        // Null means not yet computed; after the first call, later changes to the account or to
        // MemberProgressData are ignored until cachedSupported is cleared.
        if (cachedSupported == null) {
            cachedSupported = isAccountEligible() && !MemberProgressData.hasOtherEarnedOrPending
        }
        // Comparing with true turns the nullable cache into a plain Boolean.
        return cachedSupported == true
    }
}
