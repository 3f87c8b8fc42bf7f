package com.valvilio.corebase.region.bridge

/**
 * Experiment and flag answers of the experiment service, as feature configs read them.
 */
interface ExperimentServiceManagerBridge {

    /**
     * The variation served for [experimentKey], or null when the member is in no running
     * experiment of that key. [track] records the exposure.
     */
    fun getVariant(experimentKey: String, track: Boolean): Any?

    /**
     * The variation of [experimentKey] as a [type], null when there is none or it is of another
     * type.
     */
    fun <T> getExperimentValue(experimentKey: String, type: Class<T>, track: Boolean): T?

    /**
     * The value served for the flag [flagKey] as a [type], whether or not an experiment runs on it.
     */
    fun <T> getFlagValue(type: Class<T>, flagKey: String): T?
}
