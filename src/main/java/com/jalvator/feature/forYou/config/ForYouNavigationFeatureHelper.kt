/*
 * Builds the navigation entry for the For You feed, with its icon, its label and a destination
 * that opens ForYouFeedFragment. The destination carries a tracking source string resource, so
 * opening it from navigation is reported under that source.
 */
package com.jalvator.feature.forYou.config

import com.jalvator.R
import com.jalvator.feature.navigation.NavigationItemDestinationFactory
import com.jalvator.fragment.ForYouFeedFragment
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationFeatureHelper
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationId
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationItem
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationSource
import com.valvilio.corebase.region.model.Region

class ForYouNavigationFeatureHelper(
    region: Region,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : NavigationFeatureHelper(region, experimentServiceManager, featureFlagManager) {

    /**
     * Each helper creates its factory once, on the first call to createNavigationItem, and reuses
     * it afterwards.
     */
    private val destinationFactory by lazy { NavigationItemDestinationFactory() }

    override fun createNavigationItem(
        navigationId: NavigationId,
        navigationSource: NavigationSource
    ): NavigationItem {
        // Each call builds a new NavigationItem that keeps the given navigationId with the fixed
        // appearance and destination.
        return NavigationItem(
            navigationId,
            NavigationItem.AppearanceResItem(
                R.drawable.ic_navigation_for_you,
                R.string.sidebar_item_for_you_feed,
                false
            ),
            destinationFactory.createDestination(
                ForYouFeedFragment::class.java,
                R.string.tracking_event_source_value_engager_feed_for_you
            )
        )
    }

}
