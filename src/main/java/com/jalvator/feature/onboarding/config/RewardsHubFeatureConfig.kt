package com.jalvator.feature.onboarding.config

import com.jalvator.api.RakutenProgressBarApi
import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.network.config.secureApi.SecureApiUrlRegistry
import com.jalvator.network.config.secureApi.SecureApiUrlUSRegistry
import com.jalvator.util.SharedPreferencesHelper
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion

/**
 * The rewards hub of new members (milestones that pay a bonus) in the US and the UK, while the
 * settings switch the incentive service on. Its milestones come from the member API.
 */
object RewardsHubFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    const val KEY_ONBOARDING_SERVICE_ENABLED = "onboardingServiceEnabled"
    private const val KEY_SPLASH_SHOWN_PREFIX = "KEY_REWARDS_HUB_SPLASH_SHOWN_"
    private const val KEY_SECOND_CHANCE_REWARDS_DISPLAYED = "KEY_SECOND_CHANCE_REWARDS_DISPLAYED"

    @JvmField
    val instance: RewardsHubFeatureConfig = this

    /** The bonus the last milestones answer was for. */
    @Volatile
    var bonusId: String = ""
        private set

    private var progressBarApi: RakutenProgressBarApi? = null
    private var progressBarApiBaseUrl: String? = null

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, UKRegion)

    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry {
        val coreBaseUrl = region.regionConfig.getCoreBaseUrl(regionManager.currentEnvironment())
        return if (region == USRegion) SecureApiUrlUSRegistry(coreBaseUrl) else SecureApiUrlRegistry(coreBaseUrl)
    }

    fun isRewardsHubEnabled(): Boolean = featureFlagManager.getBooleanFlag(KEY_ONBOARDING_SERVICE_ENABLED, false)

    /** The hub shows to a signed-in member where it is supported and switched on. */
    fun shouldShowRewardsHub(): Boolean =
        isFeatureSupported() && isRewardsHubEnabled() && UserAccount.getInstance().isLoggedIn()

    /** Sign-up shows the hub's terms instead of the bonus terms while the hub is on. */
    fun isHubTermsEnabled(): Boolean = isRewardsHubEnabled()

    fun updateBonusId(bonusId: String) {
        this.bonusId = bonusId
    }

    /**
     * Whether the splash of the bonus has been shown. The call records it as shown, so it answers
     * false once per bonus ([defaultBonusId] stands for a bonus without an id).
     */
    fun isSplashShown(bonusId: String?, defaultBonusId: String): Boolean {
        val key = KEY_SPLASH_SHOWN_PREFIX + (if (bonusId.isNullOrEmpty()) defaultBonusId else bonusId)
        val preferences = SharedPreferencesHelper.getPreferences()
        val shown = preferences.getBoolean(key, false)
        if (!shown) {
            preferences.edit().putBoolean(key, true).apply()
        }
        return shown
    }

    /** Whether the second-chance rewards sheet of [key] was shown (the home feed records it). */
    fun isSecondChanceRewardsDisplayed(key: String): Boolean =
        SharedPreferencesHelper.getPreferences().getBoolean(KEY_SECOND_CHANCE_REWARDS_DISPLAYED + key, false)

    /** The milestones service for the current base URL. */
    @Synchronized
    fun getProgressBarApi(): RakutenProgressBarApi {
        val baseUrl = getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL)
        progressBarApi?.takeIf { baseUrl == progressBarApiBaseUrl }?.let { return it }
        return JalvatorUpdatedApis.getRetrofitBuilder(baseUrl, true).build()
            .create(RakutenProgressBarApi::class.java)
            .also {
                progressBarApi = it
                progressBarApiBaseUrl = baseUrl
            }
    }

    override fun clearCache() {
        super.clearCache()
        synchronized(this) { progressBarApi = null }
    }
}
