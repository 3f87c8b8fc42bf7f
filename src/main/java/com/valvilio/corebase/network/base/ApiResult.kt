package com.valvilio.corebase.network.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * The states a request of the network module goes through: loading, then its data or its failure.
 */
sealed class ApiResult<out T> {
    class Loading<out T> : ApiResult<T>()
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Failure(val error: ApiResponse.Error) : ApiResult<Nothing>()
}

/** The first outcome of the request: its data or its failure, past the loading states. */
suspend fun <T> Flow<ApiResult<T>?>.firstSuccessOrFailure(): ApiResult<T>? =
    first { it is ApiResult.Success || it is ApiResult.Failure }
