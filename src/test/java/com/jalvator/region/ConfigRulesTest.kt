/*
 * Checks how region-bound feature configs combine the tenant code with the settings that
 * FeatureFlagManager.saveSettings keeps for a region. The single test alternates saves and reads,
 * so each read sees the latest save for the current region. In the US the saved flags turn
 * autofill and the do-not-sell choice on or off. In Canada the values asserted are the same
 * whatever the autofill flag says.
 */
package com.jalvator.region

import com.google.gson.JsonParser
import com.jalvator.feature.ccpa.CCPAFeatureConfig
import com.jalvator.feature.purchase.autofill.config.FillrFeatureConfig
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.util.DateFormatterFeatureConfig
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigRulesTest {

    /**
     * Parses the JSON text into a Gson object and saves it for that region; text that is not a
     * JSON object throws before anything is saved.
     */
    private fun settings(json: String, region: Region) =
        FeatureFlagManager.saveSettings(JsonParser.parseString(json).asJsonObject, region)

    @Test
    fun theRegionAndItsSettingsDecideThePrivacyChoicesAutofillMoneyAndDates() {
        // The tenant code is set before the save, so the config reads below resolve to the US
        // region.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        settings("""{"autofillEnabled":true}""", USRegion)
        assertFalse(CCPAFeatureConfig.isDoNotSellHidden)
        assertFalse(CCPAFeatureConfig.isShellAccountDisabled)
        assertTrue(FillrFeatureConfig.isFeatureSupported())
        assertEquals("USD", CurrencyFeatureConfig.getDefaultCurrencyCode())
        assertEquals("MM/dd/yyyy", DateFormatterFeatureConfig.getDatePattern())

        // ccpaDNSDisabled true hides the do-not-sell choice but leaves shell accounts enabled, and
        // autofillEnabled false turns autofill off.
        settings("""{"autofillEnabled":false,"ccpaDNSDisabled":true}""", USRegion)
        assertTrue(CCPAFeatureConfig.isDoNotSellHidden)
        assertFalse(CCPAFeatureConfig.isShellAccountDisabled)
        assertFalse(FillrFeatureConfig.isFeatureSupported())

        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA)
        // Canada saves autofillEnabled true, yet autofill stays unsupported and both privacy
        // values read true.
        settings("""{"autofillEnabled":true}""", CARegion)
        assertTrue(CCPAFeatureConfig.isDoNotSellHidden)
        assertTrue(CCPAFeatureConfig.isShellAccountDisabled)
        assertFalse(FillrFeatureConfig.isFeatureSupported())
        assertEquals("CAD", CurrencyFeatureConfig.getDefaultCurrencyCode())
        assertEquals("yyyy-MM-dd", DateFormatterFeatureConfig.getDatePattern())
    }
}
