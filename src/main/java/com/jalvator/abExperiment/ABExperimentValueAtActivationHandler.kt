/*
 * Maps an activation result to a typed value: success goes through getValueAs, error gives null,
 * and other states call nothing.
 */
package com.jalvator.abExperiment

import com.jalvator.abExperiment.model.ABExperimentValue
import com.jalvator.network.model.ApiResult

internal inline fun <reified T : Any> ABExperimentManager.handleActivationResult(
    result: ApiResult<ABExperimentValue>,
    experiment: ABExperiment<*>,
    onResult: (T?) -> Unit
) = when (result) {
    is ApiResult.Success -> {
        onResult(getValueAs(T::class, result.data, experiment))
    }

    is ApiResult.Error -> onResult(null)
    else -> {}
}
