/*
 * Supplies the my-account feature's region settings to the shared FeatureConfig base, which
 * receives the region, experiment and flag managers and asks this subclass to build its navigation
 * and debug helpers and to decide whether a region is supported. Support depends only on the
 * region, which must be US or UK. The debug helper's preference store also holds a flag that gates
 * the ledger bottom-sheet eligibility check, and clearCache removes that flag so the default
 * applies again.
 */
package com.jalvator.feature.myAccount.config

import com.jalvator.app.util.RakutenBuildConfig
import com.jalvator.data.UserAccount
import com.jalvator.feature.myAccount.home.MyAccountHomeFragment
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.featuresSupport.debug.DebugFeatureHelper
import com.valvilio.corebase.region.featuresSupport.navigation.BuildConfigProvider
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationFeatureHelper
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion
import java.util.Calendar
import javax.inject.Inject

class LedgerFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    private val buildConfigProvider: BuildConfigProvider = RakutenBuildConfig
    /**
     * Kotlin lazy looks up the current account on the first read of value and keeps it for this
     * object's life, so an account change after that read is not seen here.
     */
    private val userAccount = lazy { UserAccount.getCurrentAccount() }
    /**
     * The cast runs during construction and throws ClassCastException if the base class's
     * debugFeatureHelper is any other type.
     */
    private val myAccountDebugHelper = debugFeatureHelper as MyAccountDebugFeatureHelper

    override fun createNewNavigationFeatureHelper(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): NavigationFeatureHelper {
        // Each call builds a new helper for the given region, passing MyAccountHomeFragment as its
        // fragment class.
        return MyAccountNavigationFeatureHelper(
            region,
            experimentServiceManager,
            featureFlagManager,
            false,
            MyAccountHomeFragment::class.java
        )
    }

    override fun createNewDebugFeatureHelper(region: Region): DebugFeatureHelper =
        MyAccountDebugFeatureHelper(region.id, "my_account")

    /**
     * Both managers are ignored here.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ) = region in arrayOf(USRegion, UKRegion)

    fun maybeShowLedgerBottomSheet() {
        // All conditions must hold: the stored flag, read with a default of true when the key is
        // absent; a US region; a cached account; and a current instance created strictly before
        // the calendar's cutoff time.
        if (myAccountDebugHelper.preferenceStore.getSharedPreferences().getBoolean(SHOW_LEDGER_BOTTOM_SHEET, true) &&
            region is USRegion &&
            Calendar.getInstance().apply {
                set(2025, Calendar.FEBRUARY, 1, 0, 0, 0)
            }.run {
                // timeInMillis is read from the Calendar receiver of run, so an instance created
                // at cutoff minus 86,400,000 ms passes while one created exactly at the cutoff
                // fails.
                userAccount.value != null && with(UserAccount.getInstance()) {
                    this != null && this.getCreatedTimeMillis() < timeInMillis && userAccount.value != null && UserAccount.getInstance() != null
                }
            }
        ) {
            // Eligibility is evaluated here, but no sheet is shown.
        }
    }

    override fun clearCache() {
        super.clearCache()
        // The base cache is cleared first, then the key is removed, so the next read in
        // maybeShowLedgerBottomSheet falls back to true.
        myAccountDebugHelper.preferenceStore.getSharedPreferences().edit().remove(SHOW_LEDGER_BOTTOM_SHEET).apply()
    }

    companion object {
        /**
         * Key under which the flag is stored in the debug helper's shared preferences.
         */
        private const val SHOW_LEDGER_BOTTOM_SHEET = "show_ledger_bottom_sheet"
    }
}
