package com.jalvator.analytics.branch

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.jalvator.util.BranchHelper
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.USRegion

/**
 * Deep links and referral links of the link partner (the US and Canada): after a member signs up
 * or logs in, the partner learns who the member is and the member's referral links are fetched.
 */
object BranchFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion)

    /** The member signed up or logged in. */
    fun onUserAuthenticated() {
        if (!isFeatureSupported()) return
        BranchHelper.identifyUser()
        BranchHelper.getInstance().loadAllReferralLinks()
    }

    fun onLogin() = onUserAuthenticated()

    fun handleBranchUser() = onUserAuthenticated()

    fun fetchReferralCode() = onUserAuthenticated()
}
