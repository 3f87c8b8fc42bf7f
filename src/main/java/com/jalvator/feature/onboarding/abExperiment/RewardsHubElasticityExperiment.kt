/*
 * Keeps the state of the experiment with key "ACT95": a variant that setValue stores and getValue
 * returns, null until set. isEnabled always reports false.
 */
package com.jalvator.feature.onboarding.abExperiment

import com.jalvator.abExperiment.ABExperiment
import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentUserParams
import com.jalvator.util.AuthenticationManager

object RewardsHubElasticityExperiment : ABExperiment<String> {

    private var variant: String? = null
    /**
     * Built from the user id on first access and then kept for the object's lifetime, so a later
     * change of user is not picked up.
     */
    private val launchDarklyUserParams by lazy {
        LaunchDarklyExperimentUserParams(memberId = AuthenticationManager.getUserId())
    }

    override val key: String
        get() = "ACT95"

    override fun getValue(): String? = variant

    override fun isEnabled(): Boolean = false

    override fun setValue(value: String?) {
        variant = value
    }

    override fun getExperimentUserParams(): LaunchDarklyExperimentUserParams = launchDarklyUserParams
}
