/*
 * Fetches the incentivized-milestones response for the onboarding widget and publishes the outcome
 * through state held in the companion object. The stateFlow carries Loading, Success, Error or
 * Reset results, serviceState tracks the load phase, and cachedResponse with lastFetchTimeMillis
 * decides whether a new fetch is due. fetchOnboardingWidget applies the time and state gate,
 * checks the RewardsHub feature and the ebToken, calls the progress-bar API, and hands the result
 * to handleSuccess or handleFailure, which both write the shared fields. reset saves the current
 * bonus id before clearing the cache, so the id is kept only if reset runs while cachedResponse
 * still holds data.
 */
package com.jalvator.feature.onboarding.incentiveService

import androidx.lifecycle.MutableLiveData

import com.jalvator.R
import com.jalvator.api.responses.MilestonesResponse
import com.jalvator.data.UserAccount
import com.jalvator.feature.onboarding.config.RewardsHubFeatureConfig
import com.jalvator.network.model.ApiResult
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import retrofit2.HttpException
import retrofit2.Response

import timber.log.Timber

class IncentiveServiceSharedRepo {

    companion object {
        val instance: IncentiveServiceSharedRepo = IncentiveServiceSharedRepo()
        /**
         * Holds the last response given to handleSuccess, even one that is not for progressive
         * rewards.
         */
        var cachedResponse: MilestonesResponse? = null
        /**
         * 0L means never fetched or reset, which makes the next fetch run at once.
         */
        var lastFetchTimeMillis: Long = 0L
        /**
         * Null when nothing is cached or the cached response has no data.
         */
        val isProgressiveRewards: Boolean? get() = cachedResponse?.data?.isProgressiveRewards
        val stateFlow: MutableStateFlow<ApiResult<*>> = MutableStateFlow(ApiResult.Loading)
        var serviceState: ServiceState = ServiceState.NOT_STARTED
        val liveData: MutableLiveData<Any> = MutableLiveData<Any>()

        fun reset() {
            SharedPreferencesHelper.saveBonusId((cachedResponse?.data?.bonusId ?: "").toString())
            RewardsHubFeatureConfig.instance.updateBonusId((cachedResponse?.data?.bonusId ?: "").toString())

            // The Reset emission is launched without waiting, so collectors may receive it after
            // the fields below are already cleared.
            CoroutineScope(Dispatchers.Default).launch {
                stateFlow.emit(ApiResult.Reset)
            }

            serviceState = ServiceState.NOT_STARTED
            cachedResponse = null
            lastFetchTimeMillis = 0L
        }
    }

    /**
     * Worked example: with the last fetch 10 minutes ago, the call does nothing. At 20 minutes and
     * FAILED, it refetches. While lastFetchTimeMillis is still 0L, a second call refetches even
     * during LOADING. abs also treats a clock moved backwards by more than 15 minutes as stale.
     */
    suspend fun fetchOnboardingWidget() {
        // Refetch only when nothing was fetched yet, or the last fetch is older than 15 minutes and no load is running
        if (lastFetchTimeMillis == 0L
            || (abs(System.currentTimeMillis() - lastFetchTimeMillis) > 15 * 60 * 1000
                && serviceState != ServiceState.LOADING)
        ) {
            val config = RewardsHubFeatureConfig.instance
            // With the feature unsupported, nothing is emitted and serviceState is left unchanged.
            if (config.isFeatureSupported()) {
                val ebToken = UserAccount.getInstance().loggedInEbtoken
                if (StringHelper.isEmpty(ebToken)) {
                    handleFailure("No ebToken")
                    return
                }

                // LOADING is set before the request, so overlapping stale-window calls skip the
                // fetch.
                serviceState = ServiceState.LOADING
                try {
                    val platform: String = StringHelper.getString(
                        R.string.request_header_platform_value_mobile_app
                    )
                    val response: Response<MilestonesResponse> =
                        config.getProgressBarApi().getIncentivizedMilestones(
                            ebToken,
                            SharedPreferencesHelper.getDeviceId(),
                            platform
                        )
                    if (!response.isSuccessful) {
                        handleFailure(response.errorBody()?.string() ?: "")
                        return
                    }

                    response.body()?.let {
                        handleSuccess(it)
                    } ?: run {
                        handleFailure(response.errorBody().toString())
                    }
                } catch (e: HttpException) {
                    // HttpException is caught first so its message() text becomes the reason; any
                    // other exception uses its message or an empty string.
                    handleFailure(e.message())
                } catch (e: Exception) {
                    handleFailure(e.message ?: "")
                }
            }
        }
    }

    /**
     * Caches the response and the fetch time, then emits a success on [stateFlow] when the
     * response is for progressive rewards; otherwise reports a failure.
     */
    suspend fun handleSuccess(milestonesResponse: MilestonesResponse) {
        // The fetch time is stamped before the progressive check, so a non-progressive response
        // also starts the 15-minute wait.
        cachedResponse = milestonesResponse
        lastFetchTimeMillis = System.currentTimeMillis()
        if (isProgressiveRewards == true) {
            serviceState = ServiceState.SUCCESS
            stateFlow.emit(ApiResult.Success(milestonesResponse))
        } else {
            handleFailure("Either data is null or response is not for Rewards Hub")
        }
    }

    suspend fun handleFailure(reason: String) {
        // lastFetchTimeMillis is left untouched, so a failure before any success lets the next
        // call retry immediately.
        serviceState = ServiceState.FAILED
        stateFlow.emit(ApiResult.Error(reason))
        Timber.e("Incentive Service Failure. Reason: $reason")
    }
}
