package com.valvilio.corebase.region.featuresSupport.navigation

/**
 * Which place in the navigation an item fills.
 */
data class NavigationId(val id: String)
