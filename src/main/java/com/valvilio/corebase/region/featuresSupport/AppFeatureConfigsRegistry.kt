package com.valvilio.corebase.region.featuresSupport

import java.lang.ref.WeakReference

/**
 * Every feature config created in the app. When the region or the environment changes, the
 * configs drop what they built for the old one.
 */
object AppFeatureConfigsRegistry {

    private val configs = mutableListOf<WeakReference<FeatureConfig>>()

    @JvmStatic
    fun register(config: FeatureConfig) {
        synchronized(configs) {
            configs.removeAll { it.get() == null }
            configs.add(WeakReference(config))
        }
    }

    @JvmStatic
    fun clearCaches() {
        val live = synchronized(configs) { configs.mapNotNull { it.get() } }
        live.forEach { it.clearCache() }
    }
}
