package com.jalvator.abExperiment

import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentUserParams

/**
 * An A/B experiment served by the experiment service under [key], whose variations are values of
 * type [T]. Every member but the key has a default, so an experiment states only what differs.
 */
interface ABExperiment<T> {

    val key: String

    /** The variation a member outside the experiment gets; null when there is none. */
    fun getDefaultValue(): T? = null

    fun getDefaultVariant(): T? = getDefaultValue()

    /** Whether reading the running experiment's value already counts as its activation. */
    fun shouldTrackOnRead(): Boolean = false

    /** User params of the experiment's own; null to build them from the account. */
    fun getExperimentUserParams(): LaunchDarklyExperimentUserParams? = null

    fun getUserParams(): LaunchDarklyExperimentUserParams? = getExperimentUserParams()

    fun isEnabled(): Boolean = true

    fun isExperimentRunning(): Boolean = isEnabled()

    fun getValue(): T? = null

    fun setValue(value: T?) {}

    fun setVariant(variant: T) = setValue(variant)

    fun onVariantAssigned(variant: T) = setVariant(variant)

    fun getExtras(): Any? = null
}
