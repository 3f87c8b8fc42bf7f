/*
 * Keeps the state of the experiment with key "ACQ24": a variant that setValue stores and getValue
 * returns, null until set. isEnabled always reports false. The user params are built from the user
 * id on first access and then reused.
 */
package com.jalvator.feature.onboarding.abExperiment

import com.jalvator.R
import com.jalvator.abExperiment.ABExperiment
import com.jalvator.abExperiment.ABExperimentManager
import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentUserParams
import com.jalvator.util.AuthenticationManager
import com.jalvator.util.StringHelper
import java.util.HashMap

object RewardsHubReferrerExperiment : ABExperiment<String> {

    private var variant: String? = null
    private val launchDarklyUserParams by lazy {
        LaunchDarklyExperimentUserParams(memberId = AuthenticationManager.getUserId())
    }

    override val key: String
        get() = "ACQ24"

    override fun getValue(): String? = variant

    override fun isEnabled(): Boolean = false

    override fun setValue(value: String?) {
        variant = value
    }

    override fun getExperimentUserParams(): LaunchDarklyExperimentUserParams = launchDarklyUserParams

    /**
     * Builds a one-entry argument map that holds the given place under a localized key, then
     * reports it for this experiment through ABExperimentManager.trackExperiment.
     */
    fun trackPlaceView(place: String) {
        val arguments = HashMap<String, Any>()
        // Adds the place under the experiment place key
        arguments[StringHelper.getString(R.string.tracking_event_view_experiment_place_key)] = place

        ABExperimentManager.trackExperiment(this, arguments)
    }
}
