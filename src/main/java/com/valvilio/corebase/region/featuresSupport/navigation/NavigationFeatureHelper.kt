package com.valvilio.corebase.region.featuresSupport.navigation

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.model.Region

/**
 * How a feature appears in the app's navigation (the bottom bar, the drawer) in a region.
 */
abstract class NavigationFeatureHelper(
    val region: Region,
    val experimentServiceManager: ExperimentServiceManagerBridge,
    val featureFlagManager: FeatureFlagManagerBridge,
) {
    abstract fun createNavigationItem(navigationId: NavigationId, navigationSource: NavigationSource): NavigationItem
}
