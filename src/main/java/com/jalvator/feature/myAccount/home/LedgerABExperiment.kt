/*
 * Declares a singleton A/B experiment with string variants under a fixed key; it always reports
 * enabled, takes no action when a variant is assigned, and returns null user parameters and
 * extras.
 */
package com.jalvator.feature.myAccount.home

import com.jalvator.abExperiment.ABExperiment
import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentUserParams

object LedgerABExperiment : ABExperiment<String> {
    override val key: String = "experiment-bookkeeper-ux-android-usa"

    override fun isEnabled(): Boolean = true

    override fun onVariantAssigned(variant: String) {
    }

    override fun getUserParams(): LaunchDarklyExperimentUserParams? = null

    override fun getExtras(): Any? = null
}
