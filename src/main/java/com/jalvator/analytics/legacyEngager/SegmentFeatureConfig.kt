package com.jalvator.analytics.legacyEngager

import android.content.Context
import com.jalvator.JalvatorApp
import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.jalvator.util.SegmentManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * Segment analytics in the US and Canada: who the member is after a sign-up or log-in.
 */
object SegmentFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /** Set once Segment has been set up for this process. */
    @JvmStatic
    var isInitialized: Boolean = false

    val amplitudeFeatureConfig: AmplitudeFeatureConfig
        get() = AmplitudeFeatureConfig.instance

    val context: Context
        get() = JalvatorApp.instance

    val userAccount: UserAccount
        get() = UserAccount.getInstance()

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion)

    fun initialize() {
        if (isFeatureSupported() && !isInitialized) {
            SegmentManager.init(context)
            isInitialized = true
        }
    }

    /** Names the member (or, with no [userId], the account's member) after a sign-up or log-in. */
    fun identifyUser(userId: String?, isSignUp: Boolean) {
        if (!isFeatureSupported()) return
        initialize()
        SegmentManager.identify(true, userId ?: userAccount.userId)
    }

    fun setCustomerId(userId: String?, isSignUp: Boolean) = identifyUser(userId, isSignUp)

}
