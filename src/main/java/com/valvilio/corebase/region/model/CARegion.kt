/*
 * Defines the CA region as one object: its tenant code, its core production site, and core sites
 * for Preview, QA, QA1 and Staging. QA and QA1 share one host.
 */
package com.valvilio.corebase.region.model

import com.valvilio.corebase.region.environment.us.USEnvironments

object CARegion : Region(
    "ca",
    "CA",
    RegionConfig(
        "TENANT_JALVATOR_CA",
        "https://www.shop-ca.example",
        mapOf(
            USEnvironments.Preview to "https://stage.shop-ca.example",
            USEnvironments.QA to "https://qa1-www.shop-ca.example",
            USEnvironments.QA1 to "https://qa1-www.shop-ca.example",
            USEnvironments.Staging to "https://beta.shop-ca.example",
        )
    )
) {
    /**
     * Returns the object itself, for Java callers.
     */
    @JvmStatic
    val instance: CARegion
        get() = this
}
