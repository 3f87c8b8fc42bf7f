/*
 * Turns a subscription result into a typed value for the receiver experiment: on success a running
 * experiment is activated and parsed, a stopped one gives null, and other results call nothing.
 */
package com.jalvator.abExperiment

import com.jalvator.abExperiment.model.ABExperimentValue
import com.jalvator.network.model.ApiResult

internal inline fun <reified T : Any> ABExperiment<*>.handleSubscribeResult(
    result: ApiResult<Map<String, ABExperimentValue>>,
    onResult: (T?) -> Unit
) = when (result) {
    is ApiResult.Success -> {
        // Reads the manager's current flow state, not result.data.
        val experimentValue = ABExperimentManager.getExperimentValue(this)
        if (ABExperimentManager.isExperimentEnabled(this)) {
            ABExperimentManager.activateExperiment(this)
            onResult(ABExperimentManager.parseValue(T::class, experimentValue) as T?)
        }
        else{
            onResult(null)
        }
    }
    else -> {}
}
