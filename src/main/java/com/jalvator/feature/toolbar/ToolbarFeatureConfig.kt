package com.jalvator.feature.toolbar

import androidx.core.content.ContextCompat
import com.jalvator.JalvatorApp
import com.jalvator.R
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

/**
 * The toolbar's colours and styles in the region's brand.
 */
object ToolbarFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    private fun color(colorRes: Int): Int = ContextCompat.getColor(JalvatorApp.instance, colorRes)

    fun getToolbarColor(): Int = color(if (region == CARegion) R.color.jalvator_tenant_toolbar_ca else R.color.jalvator_toolbar)

    fun toolbarColor(): Int = getToolbarColor()

    /** Behind the toolbar of screens whose header scrolls under it. */
    fun getBackgroundColor(): Int = getToolbarColor()

    /** Over a header image: transparent, light text. */
    fun getDefaultToolbarStyle(): Int = R.style.RegionToolbar_OverHeader

    /** Once the header has scrolled away: the brand colour. */
    fun getScrolledToolbarStyle(): Int = R.style.RegionToolbar_Scrolled
}
