package com.valvilio.corebase.region.featuresSupport.debug

/**
 * What the debug screens show of a feature: its name and a description.
 */
open class DebugFeatureHelper(val name: String, val description: String)
