package com.valvilio.corebase.network.base

import com.valvilio.corebase.network.bridge.NetworkErrorHandler
import com.valvilio.corebase.network.bridge.NetworkEventTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import java.security.cert.CertificateException

/**
 * A request of the network module run as a flow of [ApiResult]: subclasses emit Loading, then the
 * data or a failure. A request that throws (no answer) ends in a failure too; the exception is
 * tracked, and a certificate that doesn't validate is told to the member. A task that is not
 * available (its feature is off) answers with a failure at once.
 */
abstract class FlowApiServiceTask<Request, Data>(
    private val errorHandler: NetworkErrorHandler,
    private val eventTracker: NetworkEventTracker
) {

    protected abstract fun executeTask(request: Request): Flow<ApiResult<Data>?>

    open fun isAvailable(): Boolean = true

    fun startApiTask(request: Request): Flow<ApiResult<Data>?> {
        if (!isAvailable()) {
            return flowOf(ApiResult.Failure(ApiResponse.Error(UNAVAILABLE, "The service is not available")))
        }
        return executeTask(request).catch { throwable ->
            eventTracker.trackApiException("", throwable)
            if (throwable.cause is CertificateException) {
                errorHandler.showHandshakeErrorMessage()
            }
            emit(ApiResult.Failure(ApiResponse.Error(NO_RESPONSE, throwable.message)))
        }
    }

    /** Emits the failure of an error answer: its status and its body or message. */
    protected suspend fun FlowCollector<ApiResult<Data>>.handleFailure(code: Int, message: String?) {
        emit(ApiResult.Failure(ApiResponse.Error(code, message)))
    }

    protected suspend fun FlowCollector<ApiResult<Data>>.emitFailure(code: Int = NOT_FOUND, message: String?) {
        handleFailure(code, message)
    }

    companion object {
        const val NOT_FOUND = 404
        const val UNAVAILABLE = 503
        /** No HTTP answer at all. */
        const val NO_RESPONSE = 0

        @JvmStatic
        fun <Request, Data> execute(task: FlowApiServiceTask<Request, Data>, request: Request): Flow<ApiResult<Data>?> =
            task.startApiTask(request)
    }
}
