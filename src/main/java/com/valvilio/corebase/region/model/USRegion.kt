/*
 * Defines the US region as one object: its tenant code, its core production site, and core sites
 * for Preview, QA, QA1 and Staging. QA and QA1 share one host.
 */
package com.valvilio.corebase.region.model

import com.valvilio.corebase.region.environment.us.USEnvironments

object USRegion : Region(
    "us",
    "US",
    RegionConfig(
        "TENANT_JALVATOR_US",
        "https://www.rewards.example",
        mapOf(
            USEnvironments.Preview to "https://preview-www.rewards.example",
            USEnvironments.QA to "https://qa1-www.rewards.example",
            USEnvironments.QA1 to "https://qa1-www.rewards.example",
            USEnvironments.Staging to "https://beta.rewards.example",
        )
    )
) {
    /**
     * Returns the object itself, for Java callers.
     */
    @JvmStatic
    val instance: USRegion
        get() = this
}
