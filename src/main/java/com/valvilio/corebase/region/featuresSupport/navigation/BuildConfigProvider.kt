package com.valvilio.corebase.region.featuresSupport.navigation

/**
 * The app's build configuration, as navigation helpers see it.
 */
interface BuildConfigProvider
