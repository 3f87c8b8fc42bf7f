/*
 * Fixed experiment for key "ACT89" that always reports itself enabled but keeps no state. getValue
 * and getExperimentUserParams return null, and setValue ignores its input.
 */
package com.jalvator.feature.onboarding.abExperiment

import com.jalvator.abExperiment.ABExperiment
import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentUserParams

object RewardsHubNotificationExperiment : ABExperiment<String> {
    override val key: String
        get() = "ACT89"

    override fun getValue(): String? = null

    override fun isEnabled(): Boolean = true

    override fun setValue(value: String?) {}

    override fun getExperimentUserParams(): LaunchDarklyExperimentUserParams? = null
}
