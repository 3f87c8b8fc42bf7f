package com.jalvator.network.model

/**
 * State of a request that a flow or state holder publishes: loading, its data, an error message,
 * or reset to the start.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>() {
        /** The data, under the name the rewards hub reads it by. */
        val value: T
            get() = data
    }
    data class Error(val message: String?) : ApiResult<Nothing>()
    object Loading : ApiResult<Nothing>()
    object Reset : ApiResult<Nothing>()
}
