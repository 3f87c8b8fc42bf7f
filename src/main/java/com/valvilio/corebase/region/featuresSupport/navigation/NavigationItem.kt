package com.valvilio.corebase.region.featuresSupport.navigation

/**
 * One entry of the navigation: where it sits, how it looks and where it leads.
 */
class NavigationItem(
    val navigationId: NavigationId,
    val appearance: AppearanceResItem,
    val destination: Any,
) {
    /** The entry's icon and label resources, and whether it shows a badge. */
    class AppearanceResItem(val iconRes: Int, val labelRes: Int, val showsBadge: Boolean)
}
