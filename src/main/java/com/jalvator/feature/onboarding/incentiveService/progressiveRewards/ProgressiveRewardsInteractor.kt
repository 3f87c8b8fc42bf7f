/*
 * Turns onboarding milestone results from the shared incentive repository into LiveData that
 * screens observe. handleRewardsHub starts a fetch and then collects the repository's state flow.
 * Each successful, non-null result updates milestone progress and may fire a one-time
 * first-purchase event. It then offers at most one of the primary splash, the secondary splash or
 * the notification card, in that order of priority. Whether each has already been shown is looked
 * up by bonus id.
 */
package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import androidx.lifecycle.MutableLiveData

import com.jalvator.api.responses.MilestonesResponse
import com.jalvator.data.UserAccount
import com.jalvator.feature.onboarding.config.RewardsHubFeatureConfig
import com.jalvator.feature.onboarding.incentiveService.IncentiveServiceSharedRepo
import com.jalvator.feature.onboarding.incentiveService.SnackBarData
import com.jalvator.feature.onboarding.response.SplashResponse
import com.jalvator.network.model.ApiResult
import com.jalvator.util.SharedPreferencesHelper
import com.valvilio.corebase.async.Event
import com.valvilio.corebase.region.model.UKRegion

class ProgressiveRewardsInteractor {

    val sharedRepo = IncentiveServiceSharedRepo
    val milestonesData = MutableLiveData<MilestonesResponse?>()
    val ftbCompletedEvent = MutableLiveData<Event<Boolean>?>()
    val splashScreenData = MutableLiveData<SplashResponse?>()
    val secondarySplashEvent = MutableLiveData<Event<Unit>?>()
    val splashEvent = MutableLiveData<Event<Unit>?>()

    /**
     * True when every step is reached. It is also true when there are no steps, since 0 equals 0.
     */
    var milestonesComplete = false
    var totalSteps: Int = 0

    /**
     * Outputs are written with LiveData setValue, so this must run on the main thread.
     */
    suspend fun handleRewardsHub(){
        // For a logged-out user, all outputs are cleared and the repository's fetch time is reset
        // to 0. No fetch or collection happens.
        if (!UserAccount.getInstance().isLoggedIn()) {
            milestonesData.value = null
            splashScreenData.value = null
            splashEvent.value = null
            sharedRepo.lastFetchTimeMillis = 0L
            return
        }

        sharedRepo.fetchOnboardingWidget()
        // Runs once per emission. Failed results and null data are skipped without touching any
        // output.
        sharedRepo.stateFlow.collect { result ->
            val onboardingResponse = when (result) {
                is ApiResult.Success<*> -> result.data as MilestonesResponse? ?: return@collect
                else -> {
                    return@collect
                }
            }
            // Example: with 5 steps and 3 reached, totalSteps is 5 and milestonesComplete is
            // false.
            val triggerMilestonesUpdate = {
                milestonesData.value = onboardingResponse
                val completedSteps = onboardingResponse.data?.steps?.count { it.isReached() } ?: 0
                totalSteps = onboardingResponse.data?.steps?.size ?: 0

                milestonesComplete = totalSteps == completedSteps
            }
            triggerMilestonesUpdate()

            // Non-UK users who have confirmed an order but have no recorded cashback get the
            // first-purchase event.
            if (RewardsHubFeatureConfig.region != UKRegion
                && !SharedPreferencesHelper.getSharedPreferences().getBoolean("KEY_PROGRESSIVE_FTB_COMPLETED", false)
                && SharedPreferencesHelper.getSharedPreferences().getBoolean("KEY_ORDER_CONFIRMED", false)
            ) {
                val account = UserAccount.getCurrentAccount()
                if (account == null || !(account.pendingCashBack + account.paidCashBack > 0.0f)) {
                    // User hasn't earned any cashback yet
                    val event = Event(true)
                    // The flag is saved before the event is posted. Later emissions then fail the
                    // check above, so the event fires at most once for the stored preferences.
                    SharedPreferencesHelper.getSharedPreferences().edit().putBoolean("KEY_PROGRESSIVE_FTB_COMPLETED", true).apply()

                    ftbCompletedEvent.value = event
                }
            }

            // A missing bonus id becomes an empty-string key.
            val bonusId = (onboardingResponse.data?.bonusId ?: "").toString()
            if (sharedRepo.isProgressiveRewards() == true) {
                // The decision to show comes from the repository's cached response, while the
                // splash content comes from this emission.
                if (sharedRepo.cachedResponse?.data?.splashScreen?.shouldShowSplash() == true && !RewardsHubFeatureConfig.isSplashShown(bonusId, "")) {
                    val splashScreenData = onboardingResponse.data?.splashScreen
                    if (splashScreenData != null) {
                        splashEvent.value = Event(Unit)
                        this.splashScreenData.value = splashScreenData
                    }
                    // Returns even when this emission has no splash content, so the secondary
                    // splash and notification card wait for a later emission.
                    return@collect
                }
            }

            if (sharedRepo.isProgressiveRewards() == true) {
                // The secondary splash is shown only when it is enabled and has a secondary title.
                if (sharedRepo.cachedResponse?.data?.splashScreen?.let { it.shouldShowSecondarySplash() && !it.getSecondaryTitle().isNullOrEmpty() } == true) {
                    if (!SharedPreferencesHelper.isSecondarySplashShown((onboardingResponse.data?.bonusId ?: "").toString(), "")) {
                        val splashScreenData = onboardingResponse.data?.splashScreen
                        if (splashScreenData != null) {
                            secondarySplashEvent.value = Event(Unit)
                            this.splashScreenData.value = splashScreenData
                        }

                        // Don't show any more experiences which follow
                        return@collect
                    }
                }
            }

            val snackbarData = onboardingResponse.data?.notificationCard
            val id = (onboardingResponse.data?.bonusId ?: "").toString()
            // The card is posted only when it is present and not yet marked shown for this bonus
            // id. It goes to the repository's shared LiveData rather than to this class's fields.
            val newValue = snackbarData?.let {
                val isAlreadyShown = SharedPreferencesHelper.isNotificationCardShown(id, null)
                if (isAlreadyShown) null else SnackBarData(snackbarData, id)
            }
            if (newValue != null) {
                sharedRepo.liveData.value = Event(newValue)
            }
        }
    }
}
