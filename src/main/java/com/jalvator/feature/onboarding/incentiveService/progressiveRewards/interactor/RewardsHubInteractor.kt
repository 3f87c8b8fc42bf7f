package com.jalvator.feature.onboarding.incentiveService.progressiveRewards.interactor

import androidx.lifecycle.MutableLiveData
import com.jalvator.data.UserAccount
import com.jalvator.feature.onboarding.config.RewardsHubFeatureConfig
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.repository.RewardsHubRepo
import com.jalvator.feature.onboarding.response.RewardsHubData
import com.jalvator.feature.onboarding.response.SplashResponse
import com.jalvator.network.model.ApiResult
import com.valvilio.corebase.async.Event

/**
 * Fetches the rewards hub for a signed-in member and hands its parts to the screens: the offer the
 * hub's sheet shows, the splash details, and a second-chance event when the hub has an offer to
 * show again.
 */
class RewardsHubInteractor {

    val rewardsHubModalData = MutableLiveData<RewardsHubData?>()
    val splashResponseLiveData = MutableLiveData<SplashResponse?>()
    val secondChanceEvent = MutableLiveData<Event<Unit>?>()
    val congratsFtbEvent = MutableLiveData<Event<Boolean>>()

    suspend fun fetchRewards() {
        if (!UserAccount.getInstance().isLoggedIn || !RewardsHubFeatureConfig.isFeatureSupported()
            || !RewardsHubFeatureConfig.isRewardsHubEnabled()) {
            reset()
            return
        }
        RewardsHubRepo.fetch()
        val result = RewardsHubRepo.rewardsHubFlow.value
        if (result is ApiResult.Success) {
            val data = result.data?.data
            rewardsHubModalData.postValue(data)
            splashResponseLiveData.postValue(data?.details)
            if (data?.details != null) {
                secondChanceEvent.postValue(Event(Unit))
            }
        }
    }

    suspend fun reset() {
        rewardsHubModalData.postValue(null)
        splashResponseLiveData.postValue(null)
        RewardsHubRepo.reset()
    }
}
