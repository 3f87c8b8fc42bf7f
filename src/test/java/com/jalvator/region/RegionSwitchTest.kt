/*
 * Checks that setting the tenant code moves the current region and what follows from it: feature
 * base URLs, which features a region supports, TenantManager's current tenant, and the locale
 * fallback when no tenant code is set. Config instances are taken once and read again after each
 * switch, so they look up the region on every call. The endpoint test shows an endpoint index
 * choosing an environment's hosts. In the custom endpoint, each config takes its own saved URL,
 * and a per-config preference key overrides it. The JVM default locale is put back after every
 * test.
 */
package com.jalvator.region

import com.jalvator.feature.canada.scheduledCampaign.config.ScheduledCampaignFeatureConfig
import com.jalvator.feature.image.BaseImageUrlFeatureConfig
import com.jalvator.feature.settings.config.SubscriptionFeatureConfig
import com.jalvator.util.SharedPreferencesHelper
import com.valvilio.corebase.region.featuresSupport.FeatureConfig.BaseUrlTag
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.USRegion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RegionSwitchTest {

    /**
     * Read when the test instance is built, before any test body changes the locale, so
     * restoreLocale has the original to restore.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() {
        // Locale.setDefault is JVM-wide, so a changed locale would otherwise carry into later
        // tests run in the same process.
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun switchingTheTenantChangesTheRegionItsBaseUrlsAndTheJobsConfigsAllow() {
        // These instances are taken before the first switch, and the same objects answer for
        // Canada after it.
        val images = BaseImageUrlFeatureConfig.instance
        val scheduledCampaigns = ScheduledCampaignFeatureConfig.instance
        val subscriptions = SubscriptionFeatureConfig(RegionManager, com.jalvator.experimentService.ExperimentServiceManager, com.jalvator.featureFlag.FeatureFlagManager)

        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        assertEquals(USRegion, images.region)
        assertEquals("https://static.shop.example", images.getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL))
        assertEquals("https://www.rewards.example", images.getFeatureBaseUrl(BaseUrlTag.CORE_RAKUTEN_BASE_URL))
        assertFalse(scheduledCampaigns.isFeatureSupported())
        // The US-or-UK check is true for the US and false for Canada, while Canada's plain
        // isFeatureSupported is true.
        assertTrue(subscriptions.isSupportedInUsOrUk())

        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA)
        assertEquals(CARegion, images.region)
        assertEquals("https://static.shop-ca.example", images.getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL))
        assertEquals("https://www.shop-ca.example", images.getFeatureBaseUrl(BaseUrlTag.CORE_RAKUTEN_BASE_URL))
        assertTrue(scheduledCampaigns.isFeatureSupported())
        assertTrue(subscriptions.isFeatureSupported())
        assertFalse(subscriptions.isSupportedInUsOrUk())
        assertTrue(RegionManager.isCanada())
    }

    @Test
    fun switchingTheRegionSwitchesTheTenantTheScreensRead() {
        val tenants = com.jalvator.api.TenantManager.getInstance()

        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA)
        // TenantManager follows RegionManager's tenant code: the CA tenant supports store
        // blacklisting and the US tenant does not.
        assertEquals(com.jalvator.api.Tenant.TenantCode.TENANT_JALVATOR_CA, tenants.currentTenant.tenantCode)
        assertTrue(tenants.supportsStoreBlacklisting())

        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        assertEquals(RegionManager.TENANT_CODE_US, tenants.tenantCode)
        assertFalse(tenants.supportsStoreBlacklisting())
        assertEquals(USRegion, RegionManager.currentRegion())
    }

    @Test
    fun withoutASavedTenantTheLocaleChoosesTheRegion() {
        // No tenant code is set at this point, so Canadian French picks CA and the UK locale falls
        // back to US.
        Locale.setDefault(Locale.CANADA_FRENCH)
        assertEquals(CARegion, RegionManager.currentRegion())
        Locale.setDefault(Locale.UK)
        assertEquals(USRegion, RegionManager.currentRegion())

        // Once a tenant code is set, it outranks the locale: the locale is still UK, but the
        // region is CA.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA)
        assertEquals(CARegion, RegionManager.currentRegion())
    }

    @Test
    fun theEndpointSettingSelectsTheEnvironmentAndTheCustomEnvironmentItsSavedUrls() {
        val images = BaseImageUrlFeatureConfig.instance
        val preferences = SharedPreferencesHelper.getPreferences()
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA)

        // Endpoint 4 moves both of Canada's base URLs to another environment's hosts.
        SharedPreferencesHelper.setEndpoint(4)
        assertEquals("https://rc1-static.shop-ca.example", images.getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL))
        assertEquals("https://stage.shop-ca.example", images.getFeatureBaseUrl(BaseUrlTag.CORE_RAKUTEN_BASE_URL))

        // The custom environment's URLs as the endpoint manager saves them: each host its own.
        SharedPreferencesHelper.setEndpoint(RegionManager.ENDPOINT_CUSTOM)
        // The arguments are positional: the image config takes the third URL and the scheduled
        // campaign config the second, and the last three are null.
        SharedPreferencesHelper.saveCustomEndpoints(
            "http://127.0.0.1:8083", "http://127.0.0.1:8081", "http://127.0.0.1:8084",
            "http://127.0.0.1:8085", null, null, null
        )
        assertEquals("http://127.0.0.1:8084", images.getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL))
        assertEquals("http://127.0.0.1:8081", ScheduledCampaignFeatureConfig.instance.getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL))

        // A preference under the custom prefix plus the config's simple class name overrides the
        // saved custom URL for that one config; commit writes it before the next read.
        preferences.edit()
            .putString(RegionManager.KEY_CUSTOM_FEATURE_BASE_URL_PREFIX + "BaseImageUrlFeatureConfig", "http://127.0.0.1:8082")
            .commit()
        assertEquals("http://127.0.0.1:8082", images.getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL))
    }
}
