package com.valvilio.corebase.region.bridge

import com.valvilio.corebase.region.environment.Environment
import com.valvilio.corebase.region.model.Region

/**
 * What feature configs ask the app about where it runs.
 */
interface RegionManagerBridge {

    /** The region of the current tenant. */
    fun currentRegion(): Region

    /** The environment whose base URLs the registries hand out. */
    fun currentEnvironment(): Environment

    /**
     * A base URL set by hand for the feature named [featureName] (the custom environment), or null
     * when the registries decide.
     */
    fun customFeatureBaseUrl(featureName: String): String?
}
