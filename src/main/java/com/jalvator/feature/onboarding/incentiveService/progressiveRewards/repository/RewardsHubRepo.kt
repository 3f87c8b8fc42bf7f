package com.jalvator.feature.onboarding.incentiveService.progressiveRewards.repository

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.feature.onboarding.config.RewardsHubFeatureConfig
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.SnackBarData
import com.jalvator.feature.onboarding.response.RewardsHubResponse
import com.jalvator.feature.onboarding.response.SplashResponse
import com.jalvator.network.model.ApiResult
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper
import com.valvilio.corebase.async.Event
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The member's rewards hub as the server last answered it: published on [rewardsHubFlow], cached
 * for 15 minutes, and its notification card handed to the home feed once per card.
 */
object RewardsHubRepo {

    private const val CACHE_MILLIS = 15 * 60 * 1000L

    val rewardsHubFlow = MutableStateFlow<ApiResult<RewardsHubResponse?>>(ApiResult.Loading)

    /** When the cached answer was fetched; 0 makes the next fetch go to the server. */
    var cacheTimestamp: Long = 0L

    private var cached: RewardsHubResponse? = null

    val snackBarEvent = MutableLiveData<Event<SnackBarData>>()

    fun cachedResponse(): RewardsHubResponse? = cached

    fun isCacheValid(): Boolean = cached != null && System.currentTimeMillis() - cacheTimestamp < CACHE_MILLIS

    /** Fetches the hub unless the cache is fresh; a failure is published as an error. */
    suspend fun fetch() {
        if (isCacheValid()) {
            return
        }
        val token = UserAccount.getInstance().loggedInEbtoken
        try {
            val response = RewardsHubFeatureConfig.getProgressBarApi().getRewardsHub(
                token,
                SharedPreferencesHelper.getDeviceId(),
                StringHelper.getString(R.string.request_header_platform_value_mobile_app)
            )
            val body = response.body()
            if (response.isSuccessful && body != null) {
                cached = body
                cacheTimestamp = System.currentTimeMillis()
                rewardsHubFlow.emit(ApiResult.Success(body))
                body.data?.notificationCard?.let { card ->
                    val date = card.id ?: ""
                    if (!SharedPreferencesHelper.getPreferences().getBoolean("KEY_SNACKBAR_IS_DISPLAYED_$date", false)) {
                        snackBarEvent.postValue(Event(SnackBarData(card, date)))
                    }
                }
            } else {
                rewardsHubFlow.emit(ApiResult.Error(response.message()))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            rewardsHubFlow.emit(ApiResult.Error(e.message))
        }
    }

    /** Forgets the hub (the member signed out or the hub is off). */
    suspend fun reset() {
        cached = null
        cacheTimestamp = 0L
        rewardsHubFlow.emit(ApiResult.Reset)
    }

    /** Opens the card's detail link. */
    fun onSnackBarClick(view: View, snackBarData: SnackBarData) {
        val link = snackBarData.notification.detailLink ?: return
        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /** A splash the welcome screen can show: one with an id, not shown before (asking marks it shown). */
    fun isValidSplashResponse(splashResponse: SplashResponse): Boolean =
        !splashResponse.id.isNullOrEmpty() && !RewardsHubFeatureConfig.isSplashShown(splashResponse.id, "")
}
