/*
 * A marker class tying the hybrid search feed experiment to String variation values.
 */
package com.jalvator.feature.discovery.search.data.experiments

import com.jalvator.experimentService.ExperimentService

internal class HybridSearchFeedExperiment : ExperimentService<String>
