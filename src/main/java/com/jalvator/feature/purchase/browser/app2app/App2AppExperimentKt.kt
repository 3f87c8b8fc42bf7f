/*
 * Looks up the experiment model for a key, records tracking when the model asks for it, and
 * reports whether the experiment's value is exactly "variant".
 */
@file:JvmName("App2AppExperimentKt")

package com.jalvator.feature.purchase.browser.app2app

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.experimentService.model.ExperimentServiceModel
import timber.log.Timber

fun isExperimentVariant(key: String): Boolean {
    val model: ExperimentServiceModel? = ExperimentServiceManager.getExperimentModel(key)
    // Tracking happens as a side effect of every check, so calling this repeatedly may track the
    // same experiment more than once.
    if (model != null && model.shouldTrack) {
        ExperimentServiceManager.trackExperiment(key, model)
    }
    val experimentValue: String? = ExperimentServiceManager.getExperimentValue(String::class, model)
    Timber.d("*** getFeatureFlagExperimentValue for key = $key :: value = $experimentValue")
    // Any other value, including null, yields false.
    return experimentValue == "variant"
}
