package com.jalvator.region

import com.jalvator.util.SharedPreferencesHelper
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.environment.Environment
import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.AppFeatureConfigsRegistry
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import util.PreferenceStore
import java.util.Locale

/**
 * The region follows the tenant code: the one saved in the preferences, else the one the device
 * locale gives (Canadian and French locales give the CA tenant, every other the US one). The
 * environment follows the endpoint setting; in the custom environment the base URLs saved by hand
 * win over the registries.
 */
object RegionManager : RegionManagerBridge {

    const val TENANT_CODE_US = "TENANT_JALVATOR_US"
    const val TENANT_CODE_CA = "TENANT_JALVATOR_CA"

    /** The ids of the endpoint setting, as the endpoint manager stores them. */
    private const val ENDPOINT_PRODUCTION = 1
    private const val ENDPOINT_QA = 2
    private const val ENDPOINT_STAGING = 3
    private const val ENDPOINT_PREVIEW = 4
    const val ENDPOINT_CUSTOM = 6
    private const val ENDPOINT_RC1 = 12

    /**
     * The custom environment's saved URLs: one per feature, else the one the endpoint manager saves
     * for the feature's host (the core web site: the help URL), else the secure API's.
     */
    const val KEY_CUSTOM_FEATURE_BASE_URL_PREFIX = "featureBaseUrl."
    private const val KEY_CUSTOM_SECURE_API_URL = "secureApiUrl"
    private const val KEY_CUSTOM_HELP_WEB_URL = "helpWebUrl"
    private val customUrlKeys = mapOf(
        FeatureConfig.CORE_FEATURE_NAME to KEY_CUSTOM_HELP_WEB_URL,
        "TunerApiFeatureConfig" to "tunerApiUrl",
        "SearchFeatureConfig" to "searchApiUrl",
        "BaseImageUrlFeatureConfig" to "baseImageUrl",
    )

    private val regions: List<Region> = listOf(USRegion, CARegion)

    private var lastRegion: Region? = null

    @JvmStatic
    fun getInstance(): RegionManager = this

    @get:JvmName("instance")
    val instance: RegionManager
        get() = this

    /** The tenant code in effect: saved, else from the locale. */
    @JvmStatic
    fun getTenantCode(): String =
        PreferenceStore.getSharedPreferences().getString(PreferenceStore.KEY_TENANT_CODE, null)
            ?.takeIf { it.isNotEmpty() }
            ?: getTenantCodeFromLocale()

    @JvmStatic
    fun getTenantCodeFromLocale(): String {
        val locale = Locale.getDefault()
        val canadian = locale == Locale.CANADA || locale == Locale.CANADA_FRENCH ||
            locale == Locale.FRANCE || locale == Locale.FRENCH
        return if (canadian) TENANT_CODE_CA else TENANT_CODE_US
    }

    /**
     * Switches the tenant through the tenant manager (which saves the code); feature configs drop
     * what they built for the old region.
     */
    @JvmStatic
    fun setTenantCode(tenantCode: String) {
        com.jalvator.api.TenantManager.setCurrentTenant(tenantCode)
        currentRegion()
    }

    /** The region a tenant code selects; an unknown code selects the default region. */
    @JvmStatic
    fun getRegionForTenantCode(tenantCode: String?): Region =
        regions.firstOrNull { it.regionConfig.tenantCode == tenantCode } ?: USRegion

    @Synchronized
    override fun currentRegion(): Region {
        val region = getRegionForTenantCode(getTenantCode())
        val previous = lastRegion
        lastRegion = region
        if (previous != null && previous != region) {
            AppFeatureConfigsRegistry.clearCaches()
        }
        return region
    }

    /** The endpoint setting the endpoint manager reads and writes. */
    private fun getEndpoint(): Int = SharedPreferencesHelper.getEndpoint(ENDPOINT_PRODUCTION)

    override fun currentEnvironment(): Environment = when (getEndpoint()) {
        ENDPOINT_PRODUCTION -> USEnvironments.Production
        ENDPOINT_PREVIEW -> USEnvironments.Preview
        ENDPOINT_STAGING -> USEnvironments.Staging
        ENDPOINT_RC1 -> USEnvironments.RC1
        ENDPOINT_QA -> USEnvironments.QA
        else -> USEnvironments.QA
    }

    override fun customFeatureBaseUrl(featureName: String): String? {
        if (getEndpoint() != ENDPOINT_CUSTOM) {
            return null
        }
        val preferences = SharedPreferencesHelper.getPreferences()
        return preferences.getString(KEY_CUSTOM_FEATURE_BASE_URL_PREFIX + featureName, null)
            ?: customUrlKeys[featureName]?.let { preferences.getString(it, null) }
            ?: KEY_CUSTOM_SECURE_API_URL.takeIf { featureName != FeatureConfig.CORE_FEATURE_NAME }
                ?.let { preferences.getString(it, null) }
    }

    @JvmStatic
    fun getRegionCode(): String = currentRegion().regionCode

    /** US, the region of the default tenant. */
    @JvmStatic
    fun isDefaultRegion(): Boolean = currentRegion() == USRegion

    @JvmStatic
    fun isCanada(): Boolean = currentRegion() == CARegion

    /** A region one of the app's tenants serves. */
    @JvmStatic
    fun isSupportedRegion(): Boolean = currentRegion() in regions

    @JvmStatic
    fun isRestrictedRegion(): Boolean = !isSupportedRegion()
}
