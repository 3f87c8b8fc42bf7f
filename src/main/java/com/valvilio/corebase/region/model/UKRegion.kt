package com.valvilio.corebase.region.model

/**
 * No tenant selects this region; configs still name it in their rules.
 */
object UKRegion : Region(
    "uk",
    "UK",
    RegionConfig(null, "https://www.shop-uk.example", emptyMap())
) {
    @JvmStatic
    val instance: UKRegion
        get() = this
}
