/*
 * Fetches experiment variations through LaunchDarklyFeatureConfig.api.fetchVariations and turns
 * the returned map into ABExperimentValue results. The bulk fetch publishes its map into
 * resultState, exposed as resultFlow, saves it through ExperimentServiceManager and cancels
 * ABExperimentManager.scope whether it succeeds or fails. The per-experiment calls either return a
 * cold Flow with one experiment's value or write a Boolean outcome into paramResultState. Request
 * bodies come from buildExperimentParams, which uses the device id and an optional member id, or
 * from buildParams, which takes user params from the experiment and marks the context as an
 * activation. Entries whose value is null, empty or contains "error" in any letter case are logged
 * and dropped.
 */
package com.jalvator.abExperiment.network.task

import com.jalvator.JalvatorApp
import com.jalvator.abExperiment.ABExperiment
import com.jalvator.abExperiment.ABExperimentManager
import com.jalvator.abExperiment.ext.createUserParams
import com.jalvator.abExperiment.model.ABExperimentValue
import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentContextParams
import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentParams
import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentUserParams
import com.jalvator.abExperiment.network.response.LaunchDarklyValue
import com.jalvator.abExperiment.utilities.LaunchDarklyFeatureConfig
import com.jalvator.analytics.TrackingHelper
import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.feature.onboarding.incentiveService.ServiceState
import com.jalvator.network.model.ApiResult
import com.jalvator.network.networkModuleBridge.NetworkEventTrackerBridge
import com.jalvator.network.networkModuleBridge.ToastNetworkErrorHandler
import com.jalvator.util.AuthenticationManager
import com.twotoasters.servos.util.AppInfo
import java.security.cert.CertificateException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

class LaunchDarklyExperimentTask(
    private val featureConfig: LaunchDarklyFeatureConfig,
    private val userAccount: UserAccount,
    private val toastErrorHandler: ToastNetworkErrorHandler,
    private val networkEventTracker: NetworkEventTrackerBridge
) {

    /**
     * Holds only the coroutine started by fetchLaunchDarklyExperiment. The other launches in this
     * class are not kept here, so they cannot be cancelled through it.
     */
    var job: Job? = null
        private set

    /**
     * Starts as Loading. It is written only by onSuccess and onFailure, so resultFlow shows
     * Loading until the first bulk fetch finishes.
     */
    private val resultState: MutableStateFlow<ApiResult<Map<String, ABExperimentValue>>>
    private val paramResultState = MutableStateFlow<ApiResult<Boolean>>(ApiResult.Loading)

    val resultFlow: StateFlow<ApiResult<Map<String, ABExperimentValue>>>

    /**
     * This class only reads this value. fetchLaunchDarklyExperiment runs only while it is
     * NOT_STARTED or FAILED.
     */
    var serviceState = ServiceState.NOT_STARTED

    init {
        resultState = MutableStateFlow(ApiResult.Loading)
        resultFlow = resultState.asStateFlow()
    }

    /**
     * Builds a cold flow, so nothing runs until it is collected. It emits Loading, then exactly
     * one Success or Error. Exceptions from building params or from the call are only logged and
     * leave response null, which leads to the Error branch.
     */
    fun fetchABExperimentAtActivation(abExperiment: ABExperiment<*>): Flow<ApiResult<ABExperimentValue?>> = flow {
        emit(ApiResult.Loading)
        var response: Response<Map<String, LaunchDarklyValue>?>? = null
        try {
            val params = buildParams(this@LaunchDarklyExperimentTask, abExperiment, false)
            response = LaunchDarklyFeatureConfig.api.fetchVariations(
                apiKey = featureConfig.getSecureKey(),
                launchDarklyExperimentParams = params
            )
        } catch (ex: Exception) {
            Timber.e("Exception: ${ex.message}")

        }


        // A null response or a null body, which includes a non-2xx response without a parsed body,
        // yields Error. Otherwise Success is emitted even if every entry is filtered out, in which
        // case it carries null.
        if (response?.body() != null) {

            val ld: Map<String, LaunchDarklyValue>? = response.body()
            // The last valid entry of the response is the experiment's value
            var experimentValue: ABExperimentValue? = null
            ld?.forEach {
                // For example, the entries a="on" and b="Error-503" leave experimentValue as "on".
                // If b were "off", the later entry would overwrite it, and the map's iteration
                // order decides the result.
                if (it.value?.value.isNullOrEmpty() || it.value?.value?.contains("error", true) == true) {
                    Timber.tag(TAG).e("LaunchDarklyExperiment: Error for key \"${it.key}\" has fetched value \"${it.value?.value}\"")
                } else {
                    experimentValue = ABExperimentValue(it.value?.value.toString(), it.value?.isExperimentRunning ?: false)
                }
            }
            emit(ApiResult.Success(experimentValue))

        } else {
            Timber.tag(TAG).e("Failure: Error: No response received from API")
            emit(ApiResult.Error(message = "Error: No response received from API"))
        }
    }

    /**
     * When serviceState is any other value, the method returns without launching, and job keeps
     * whatever it held before.
     */
    fun fetchLaunchDarklyExperiment() {
        if (serviceState == ServiceState.FAILED || serviceState == ServiceState.NOT_STARTED) {
            val params = buildExperimentParams()

            // A new scope on the Default dispatcher is created for each call and is not tied to
            // any lifecycle. Only the returned Job gives control over it.
            job = CoroutineScope(Dispatchers.Default).launch {
                var response: Response<Map<String, LaunchDarklyValue>?>? = null
                try {
                    response = LaunchDarklyFeatureConfig.api.fetchVariations(
                        apiKey = featureConfig.getSecureKey(),
                        launchDarklyExperimentParams = params
                    )
                } catch (ex: HttpException) {
                    // HttpException.message() is the HTTP status message. For other exceptions, a
                    // null message becomes the text "null" through toString.
                    onFailure(ex.message())
                    return@launch
                } catch (ex: Exception) {
                    onFailure(ex.message.toString())
                    return@launch
                }

                // This second try covers errorBody().string(), which reads the body stream and can
                // throw.
                try {
                    if (response.isSuccessful) {
                        val ld: Map<String, LaunchDarklyValue>? = response.body()
                        if (ld != null) {
                            onSuccess(ld)
                        } else {
                            // Prefers the raw error body text and falls back to the HTTP status
                            // message when there is no error body.
                            onFailure(response.errorBody()?.string() ?: response.message())
                        }
                    } else {
                        onFailure(response.errorBody()?.string() ?: response.message())
                    }

                } catch (ex: HttpException) {
                    onFailure(ex.message())
                    return@launch
                } catch (ex: Exception) {
                    onFailure(ex.message.toString())
                    return@launch
                }

            }
        } else {
            return
        }
    }

    /**
     * Keeps only the valid entries. For example, {"x": "B", "y": ""} becomes {"x": B}. The map is
     * then published, saved as (value, isExperimentRunning) pairs and followed by cancelling the
     * manager's scope.
     */
    private fun onSuccess(ld: Map<String, LaunchDarklyValue>) {
        val res = mutableMapOf<String, ABExperimentValue>()
        ld.forEach {
            if (it.value?.value.isNullOrEmpty() || it.value?.value?.contains("error", true) == true) {
                Timber.tag(TAG).e("LaunchDarklyExperiment: Error for key \"${it.key}\" has fetched value \"${it.value?.value}\"")
            } else {
                res[it.key] = ABExperimentValue(it.value?.value.toString(), it.value?.isExperimentRunning ?: false)
            }
        }

        resultState.value = ApiResult.Success(res)
        ExperimentServiceManager.saveExperiments(res.mapValues { (_, value) -> value.value to value.isExperimentRunning })

        // The state is set before the shared scope is cancelled. onFailure also cancels it, so
        // collectors in that scope stop after either outcome.
        ABExperimentManager.scope.cancel()
    }

    private fun onFailure(message: String) {
        resultState.value = ApiResult.Error(message = message)
        ABExperimentManager.scope.cancel()

        Timber.tag(TAG).e("Failure: $message")
    }

    /**
     * Called without a key by fetchLaunchDarklyExperiment, so that request carries no feature flag
     * key list. The anonymous id is always the device id, and a member id is added only when the
     * injected account reports being logged in.
     */
    private fun buildExperimentParams(key: String? = null): LaunchDarklyExperimentParams {
        val device = AuthenticationManager.getDeviceId()
        val user = if (userAccount.isLoggedIn()) {
            // The id comes from the UserAccount singleton, while the login check above uses the
            // injected instance.
            val userId = UserAccount.getInstance().getUserId()
            LaunchDarklyExperimentUserParams(
                memberId = userId,
                anonymousId = device
            )
        } else LaunchDarklyExperimentUserParams(anonymousId = device)

        val applicationVersion = AppInfo.getVersionName(JalvatorApp.instance)
        val context = LaunchDarklyExperimentContextParams(
            platform = "Android",
            appVersion = applicationVersion
        )

        // A null or empty key omits the feature flag key list. A non-empty key sends it as a
        // single-element list.
        return if (!key.isNullOrEmpty()) {
            LaunchDarklyExperimentParams(
                user = user,
                featureFlagKeys = arrayListOf(key),
                context = context,
                region = featureConfig.region.id
            )
        } else {
            LaunchDarklyExperimentParams(
                user = user,
                context = context,
                region = featureConfig.region.id
            )
        }
    }

    /**
     * Requests flags for a single experiment key and writes the outcome into paramResultState. The
     * launched coroutine is not stored in job.
     */
    fun trackEventForExperiment(jalvatorExperiment: ABExperiment<*>) {
        val params = buildExperimentParams(jalvatorExperiment.key)
        CoroutineScope(Dispatchers.Default).launch {
            var response: Response<Map<String, LaunchDarklyValue>?>? = null
            try {
                response = LaunchDarklyFeatureConfig.api.fetchVariations(
                    apiKey = featureConfig.getSecureKey(),
                    launchDarklyExperimentParams = params
                )
            } catch (ex: Exception) {
                reportTrackError(ex.message.toString(), exception = ex)
                return@launch
            }

            try {
                if (response.isSuccessful) {
                    val ld: Map<String, LaunchDarklyValue>? = response.body()
                    if (ld != null) {
                        paramResultState.value = resolveExperimentResult(ld, jalvatorExperiment)
                    } else
                        reportTrackError(response.errorBody()?.string() ?: response.message(), response = response)
                } else
                    reportTrackError(response.errorBody()?.string() ?: response.message(), response = response)
            } catch (ex: Exception) {
                reportTrackError(ex.message.toString(), exception = ex)
            }
        }
    }

    /**
     * Returns Success(true) only when the key's value is non-empty, does not contain "error", and
     * isExperimentRunning is true. Any other case returns Error with the whole map's toString as
     * the message. For example, a value of "B" with running false, or a key missing from the map,
     * gives Error.
     */
    private fun resolveExperimentResult(ld: Map<String, LaunchDarklyValue>, jalvatorExperiment: ABExperiment<*>): ApiResult<Boolean> {
        val res: ApiResult<Boolean>
        val value = ld[jalvatorExperiment.key]?.value
        val isRunning = (ld[jalvatorExperiment.key]?.isExperimentRunning) ?: false
        if (value.isNullOrEmpty() || value.contains("error", true)) {
            Timber.tag(TAG).e("LaunchDarkly: Experiment value is null for the key = ${jalvatorExperiment.key}")
            res = ApiResult.Error(ld.toString())
        } else if (isRunning) {
            res = ApiResult.Success(true)
        } else {
            res = ApiResult.Error(ld.toString())
        }
        return res
    }

    /**
     * Always marks paramResultState as Error. Response failures go to TrackingHelper, and
     * exceptions go to the network tracker with an empty first argument.
     */
    private fun reportTrackError(message: String, response: Response<*>? = null, exception: Exception? = null) {
        paramResultState.value = ApiResult.Error(message)
        if (response != null) {
            TrackingHelper.trackApiFailure(response)
        }
        exception?.let {
            networkEventTracker.trackApiException("", it)
            // Only the direct cause is checked. A CertificateException nested deeper does not show
            // the handshake message.
            if(it.cause is CertificateException) {
                toastErrorHandler.showHandshakeErrorMessage()
            }

        }

        Timber.tag(TAG).e("Track Param Api Call Failure: $message")
    }

    /**
     * Works like trackEventForExperiment, but the body comes from buildParams with trackApi true,
     * so the key is sent as a track key with an activation context. Building the params sits
     * inside the try, so its failures are reported as well.
     */
    fun trackParamApiForABExperimentAtActivation(abExperiment: ABExperiment<*>) {
        CoroutineScope(Dispatchers.Default).launch {
            var response: Response<Map<String, LaunchDarklyValue>?>? = null
            try {
                val params = buildParams(this@LaunchDarklyExperimentTask, abExperiment, true)
                response = LaunchDarklyFeatureConfig.api.fetchVariations(
                    apiKey = featureConfig.getSecureKey(),
                    launchDarklyExperimentParams = params
                )
            } catch (ex: Exception) {
                reportTrackError(ex.message.toString(), exception = ex)
                return@launch
            }

            try {
                if (response.isSuccessful) {
                    val ld: Map<String, LaunchDarklyValue>? = response.body()
                    if (ld != null) {
                        paramResultState.value = resolveExperimentResult(ld, abExperiment)
                    } else
                        reportTrackError(response.errorBody()?.string() ?: response.message(), response = response)
                } else
                    reportTrackError(response.errorBody()?.string() ?: response.message(), response = response)
            } catch (ex: Exception) {
                reportTrackError(ex.message.toString(), exception = ex)
            }
        }
    }

    companion object {

        private val TAG: String = LaunchDarklyExperimentTask::class.java.simpleName

        /**
         * trackApi true sends the experiment key in the track list, false in the feature flag key
         * list. Both share the user, the context marked as an activation, and the region.
         */
        private fun buildParams(launchDarklyExperimentTask: LaunchDarklyExperimentTask, abExperiment: ABExperiment<*>, trackApi: Boolean): LaunchDarklyExperimentParams {
            val userParams = abExperiment.createUserParams(launchDarklyExperimentTask.userAccount)
            val context = LaunchDarklyExperimentContextParams(
                platform = "Android",
                appVersion = AppInfo.getVersionName(JalvatorApp.instance),
                atActivation = true
            )
            val trackParams = LaunchDarklyExperimentParams(
                user = userParams,
                trackKeys = arrayListOf(abExperiment.key),
                context = context,
                region = launchDarklyExperimentTask.featureConfig.region.id
            )

            // Both parameter objects are always built, and only the one that the trackApi flag
            // selects is returned.
            val featureFlagParams = LaunchDarklyExperimentParams(
                user = userParams,
                featureFlagKeys = arrayListOf(abExperiment.key),
                context = context,
                region = launchDarklyExperimentTask.featureConfig.region.id
            )
            return if (trackApi) trackParams else featureFlagParams
        }
    }
}
