package com.valvilio.corebase.region.featuresSupport.navigation

/**
 * Which navigation (the bottom bar, the drawer, a deep link) asks for an item.
 */
data class NavigationSource(val name: String)
