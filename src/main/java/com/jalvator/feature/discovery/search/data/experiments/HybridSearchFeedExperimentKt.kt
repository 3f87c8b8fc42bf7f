/*
 * Reads a String experiment variation by key, logging it and recording exposure only while the
 * experiment is active.
 */
package com.jalvator.feature.discovery.search.data.experiments

import com.jalvator.experimentService.ExperimentServiceManager
import timber.log.Timber

fun getExperimentValue(key: String): String? {
    val hybridSearchFeedExperiment = ExperimentServiceManager.getExperiment(key)
    // A missing experiment and an inactive one both fall through to return null, with no exposure
    // recorded.
    if (hybridSearchFeedExperiment?.isActive == true) {
        // Exposure is recorded before the value is read, so every call on an active experiment
        // counts again.
        ExperimentServiceManager.trackExposure(key, hybridSearchFeedExperiment)
        val variation: String? = ExperimentServiceManager.getVariationValue(String::class, hybridSearchFeedExperiment)
        Timber.d("*** getExperimentValue for key = $key :: value = $variation")
        return variation
    }
    return null
}
