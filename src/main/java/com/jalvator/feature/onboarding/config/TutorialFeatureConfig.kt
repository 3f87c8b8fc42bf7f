/*
 * Decides by region whether the onboarding tutorial shows, and holds the relative path of its
 * getting-started guide. Member state is read through userAccount, which fetches the shared
 * account on each access instead of keeping one.
 */
package com.jalvator.feature.onboarding.config

import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion

/** The onboarding tutorial: the regions that show it and its getting-started guide. */
object TutorialFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * A path, not a URL, so callers must join it to a base URL.
     */
    private const val GETTING_STARTED_GUIDE_PATH = "/help/getting-started"

    /**
     * The object itself, exposed statically to Java.
     */
    @JvmField
    val instance: TutorialFeatureConfig = this

    val userAccount: UserAccount
        get() = UserAccount.getInstance()

    /**
     * The US, Canada and the UK qualify, and experiments and flags are ignored.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    fun getGettingStartedGuidePath(): String = GETTING_STARTED_GUIDE_PATH

}
