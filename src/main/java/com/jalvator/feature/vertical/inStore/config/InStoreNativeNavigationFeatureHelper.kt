/*
 * Builds the navigation entry for in-store cash back. createNavigationItem pairs the given
 * navigation id with a card icon and title, plus a destination that opens InStoreFragment tagged
 * with the in-store offer hub tracking source. The region, experiment and feature flag managers
 * pass straight to NavigationFeatureHelper.
 */
package com.jalvator.feature.vertical.inStore.config

import com.jalvator.R
import com.jalvator.feature.navigation.NavigationItemDestinationFactory
import com.jalvator.fragment.instore.InStoreFragment
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationFeatureHelper
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationId
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationItem
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationSource
import com.valvilio.corebase.region.model.Region

/** The in-store cash back item of the navigation: it opens the in-store offers screen. */
class InStoreNativeNavigationFeatureHelper(
    region: Region,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : NavigationFeatureHelper(region, experimentServiceManager, featureFlagManager) {

    /**
     * The factory is created on the first createNavigationItem call and reused by later calls.
     */
    private val destinationFactory by lazy { NavigationItemDestinationFactory() }

    /**
     * Each call builds a new NavigationItem; the item it builds is the same whatever
     * navigationSource is passed.
     */
    override fun createNavigationItem(
        navigationId: NavigationId,
        navigationSource: NavigationSource
    ): NavigationItem {
        // The destination carries the offer hub tracking source resource together with the
        // fragment class, so opening the item is attributed to that source.
        return NavigationItem(
            navigationId,
            NavigationItem.AppearanceResItem(
                R.drawable.pk_default_card,
                R.string.navigation_drawer_in_store_cash_back,
                false
            ),
            destinationFactory.createDestination(
                InStoreFragment::class.java,
                R.string.tracking_event_source_value_in_store_offer_hub
            )
        )
    }
}
