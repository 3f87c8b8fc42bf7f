/*
 * A no-argument function that returns the single AppFeatureConfigsRegistry object on every call.
 */
package com.valvilio.corebase.region.featuresSupport

object AppFeatureConfigsRegistryProvider : Function0<AppFeatureConfigsRegistry> {
    override fun invoke(): AppFeatureConfigsRegistry {
        return AppFeatureConfigsRegistry
    }
}
