package com.jalvator.feature.onboarding.config

import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import util.StringResolver
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion

/**
 * The onboarding tutorial and the sign-up bonus it advertises. The bonus amount is the one the
 * settings of the region carry; without it the texts name no amount.
 */
object TutorialFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    const val KEY_SIGN_UP_BONUS_AMOUNT = "signUpBonusAmount"
    private const val GETTING_STARTED_GUIDE_PATH = "/help/getting-started"

    @JvmField
    val instance: TutorialFeatureConfig = this

    val userAccount: UserAccount
        get() = UserAccount.getInstance()

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    /** The sign-up bonus from the settings; 0 when they name none. */
    fun getBonusValue(): Double = featureFlagManager.getFlagValue(KEY_SIGN_UP_BONUS_AMOUNT)?.toDoubleOrNull() ?: 0.0

    fun getFeatureValue(): Double = getBonusValue()

    fun getGettingStartedGuidePath(): String = GETTING_STARTED_GUIDE_PATH

    fun getDefaultBubbleText(): String = StringResolver.getString(R.string.tutorial_sign_up_bubble_default)

    fun getDefaultSignupBannerText(): String = StringResolver.getString(R.string.auth_banner_signup_default)
}
