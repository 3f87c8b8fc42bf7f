/*
 * Checks that FeatureFlagManager answers from the settings of the tenant's current region, and
 * that ExperimentServiceManager serves a variant only for a running experiment. Settings for both
 * regions are saved first, then the tenant code is switched, so the same getters read each
 * region's values in turn. The experiment test saves a map from key to a variant-and-running pair
 * and reads it back through getVariant and the recorded exposures.
 */
package com.jalvator.region

import com.google.gson.JsonParser
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.util.ApptimizeHelper
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.USRegion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlagAndExperimentRulesTest {

    @Test
    fun flagsAnswerFromTheSettingsOfTheCurrentRegionOnly() {
        // US gets a direct store id list and cashbackForChangeDisabled true; CA gets only
        // searchDelayMs, given as the string "400".
        FeatureFlagManager.saveSettings(
            JsonParser.parseString("""{"app2AppSettings":{"directStoreIDs":[42]},"cashbackForChangeDisabled":true}""").asJsonObject,
            USRegion
        )
        FeatureFlagManager.saveSettings(JsonParser.parseString("""{"searchDelayMs":"400"}""").asJsonObject, CARegion)

        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        // The JSON number 42 comes back as a list of Long, so it is compared with 42L.
        assertEquals(listOf(42L), FeatureFlagManager.getApp2AppSettings().directStoreIds)
        // cashbackForChangeDisabled true reads back as the CB4C feature turned off.
        assertFalse(FeatureFlagManager.isCB4CFeatureEnabled)
        // US saved no searchDelayMs, so the debounce takes its 250 ms fallback.
        assertEquals(250L, FeatureFlagManager.getSearchDebounceMillis())

        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA)
        // CA saved no app2AppSettings, so the direct store ids are null rather than an empty list.
        assertNull(FeatureFlagManager.getApp2AppSettings().directStoreIds)
        assertTrue(FeatureFlagManager.isCB4CFeatureEnabled)
        // The string "400" is read as a number: 400 ms.
        assertEquals(400L, FeatureFlagManager.getSearchDebounceMillis())
    }

    @Test
    fun aVariationIsServedOnlyInARunningExperimentAndItsExposureIsRecordedOnce() {
        // Each pair holds a variant and whether its experiment is running: DISC39 runs with
        // DISC39A, while the carousel key holds "true" but is not running.
        ExperimentServiceManager.saveExperiments(
            mapOf(
                "DISC39" to ("DISC39A" to true),
                ApptimizeHelper.KEY_CAROUSEL_AUTO_ROTATE_DISABLED to ("true" to false),
            )
        )
        assertEquals("DISC39A", ExperimentServiceManager.getVariant("DISC39", true))
        assertEquals("DISC39A", ExperimentServiceManager.getVariant("DISC39", true))
        // Two requests with exposure tracking on still leave a single recorded exposure for
        // DISC39.
        assertEquals(1, ExperimentServiceManager.getExposures().count { it == "DISC39" })

        // getVariant answers null for the stopped experiment, yet ApptimizeHelper's carousel check
        // still answers true.
        assertNull(ExperimentServiceManager.getVariant(ApptimizeHelper.KEY_CAROUSEL_AUTO_ROTATE_DISABLED, false))
        assertTrue(ApptimizeHelper.getInstance().isCarouselAutoRotateDisabled())
        // A key that was never saved also answers null.
        assertNull(ExperimentServiceManager.getVariant("unknown", false))
    }
}
