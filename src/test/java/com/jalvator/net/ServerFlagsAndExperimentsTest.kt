package com.jalvator.net

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.feature.canada.sceneMembership.config.SceneMemberShipFeatureConfig
import com.jalvator.region.RegionManager
import com.jalvator.task.FetchAppSettingsTask
import com.jalvator.util.AppSettingsHelper
import com.jalvator.util.ApptimizeHelper
import com.jalvator.start.JobTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The flags and experiments the app fetches from the server stand-in decide the branch their callers
 * take: the settings fetch hands the region's flags to the flag manager, the experiment fetch the
 * member's variations to the experiment service.
 */
@RunWith(RobolectricTestRunner::class)
class ServerFlagsAndExperimentsTest {

    @get:Rule
    val job = JobTestSupport().withStandIn()
    private val api get() = job.api()

    @Test
    fun aFlagOfTheRegionsSettingsSwitchesItsFeatureOnTheNextFetch() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA)

        FetchAppSettingsTask().execute()
        api.await(AppSettingsHelper.MerchantSettingsUpdatedEvent::class.java)
        assertFalse(SceneMemberShipFeatureConfig.isSceneMembershipEnabled())

        api.server.setFeatureFlag("CA", SceneMemberShipFeatureConfig.KEY_SCENE_SUPPORT_ENABLED, true)
        api.events.clear() // the first fetch's event may arrive on both buses
        FetchAppSettingsTask().execute()
        api.await(AppSettingsHelper.MerchantSettingsUpdatedEvent::class.java)
        assertTrue(SceneMemberShipFeatureConfig.isSceneMembershipEnabled())
    }

    @Test
    fun theExperimentValuesFetchedAgainAtSignInDecideTheVariationTheCallerShows() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        api.server.setExperimentVariation(ApptimizeHelper.KEY_ONBOARDING_FAVORITES_TYPE, "B")
        api.server.setExperimentVariation(ApptimizeHelper.KEY_CAROUSEL_AUTO_ROTATE_DISABLED, "true")

        refetchExperiments()

        assertEquals("B", ApptimizeHelper.getInstance().getOnboardingFavoritesType())
        assertTrue(ApptimizeHelper.getInstance().isCarouselAutoRotateDisabled())
    }

    @Test
    fun aVariationTheServiceAnswersWithAnErrorIsDroppedAndTheOthersKept() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        api.server.setExperimentVariation(ApptimizeHelper.KEY_ONBOARDING_FAVORITES_TYPE, "Error: unknown flag")

        refetchExperiments()

        assertNull(ApptimizeHelper.getInstance().getOnboardingFavoritesType())
        assertNotNull(ExperimentServiceManager.getExperimentModel(ApptimizeHelper.KEY_CAROUSEL_AUTO_ROTATE_DISABLED))
    }

    private fun refetchExperiments() {
        ExperimentServiceManager.saveExperiments(emptyMap()) // no answer from an earlier test
        // The app's start registered the experiment fetch (its first answer came before the stand-in
        // was set); a sign-in asks it again.
        ExperimentServiceManager.refreshExperiments()
        val end = System.currentTimeMillis() + 10_000
        while (!ExperimentServiceManager.hasExperiments() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
    }
}
