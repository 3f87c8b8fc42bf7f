package com.jalvator.feature.onboarding.viewModel

import android.os.Bundle
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.jalvator.data.UserAccount
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.feature.onboarding.config.RewardsHubFeatureConfig
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.ProgressiveRewardsAnalytics
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.ProgressiveRewardsTrackingHelper
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.interactor.RewardsHubInteractor
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.repository.RewardsHubRepo
import com.jalvator.feature.onboarding.response.ProgressBarResponse
import com.jalvator.feature.onboarding.response.RewardsHubData
import com.jalvator.feature.onboarding.response.SplashResponse
import com.jalvator.fragment.MyPaymentSettingsFragment
import com.jalvator.network.model.ApiResult
import com.jalvator.util.SharedPreferencesHelper
import com.valvilio.corebase.utils.RxEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class ProgressBarViewModel : ViewModel() {
    lateinit var rewardsHubRepo: RewardsHubRepo
    lateinit var rewardsHubInteractor: RewardsHubInteractor
    /**
     * Stays null until a successful response is handled; only true enables the progress bar.
     */
    private var rewardsHubAvailable: Boolean? = null

    private var progressBarType: ProgressBarType = ProgressBarType(false)
    val rewardsHubLiveData = MutableLiveData<RewardsHubData?>()
    val secondaryLiveData = MutableLiveData<SplashResponse?>()
    val progressBarLiveData = MutableLiveData<ProgressBarResponse?>()

    /** Whether the home feed shows the rewards hub bar. */
    val secondChanceFlag: ProgressBarType
        get() = progressBarType

    /** The splash details as they arrive, without empty ones. */
    val mapNotNullFlow: Flow<SplashResponse>
        get() = SplashResponseNotNullFlow(secondaryLiveData.asFlow(), this)

    /** The dashboard shows: the bar follows the member's hub. */
    fun showProgressBarForDashboard() = refreshProgressBarViews()

    init {
        rewardsHubRepo = RewardsHubRepo
        rewardsHubInteractor = RewardsHubInteractor()
        viewModelScope.launch(Dispatchers.IO) {
            rewardsHubRepo.rewardsHubFlow.collect { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        val data = apiResult.value?.data
                        val hasProgressMeterText = data?.progressBarResponse?.text.isNullOrEmpty().not()
                        // The response is kept only if it has progress bar text or the rewards hub
                        // feature should show. Otherwise nothing is posted and the repo's cache
                        // timestamp is zeroed.
                        if (data != null && (hasProgressMeterText || RewardsHubFeatureConfig.shouldShowRewardsHub())) {
                            // true only when the cached response has progress bar text, otherwise null
                            rewardsHubAvailable = rewardsHubRepo.cachedResponse()
                                ?.data?.progressBarResponse?.text.isNullOrEmpty().not().takeIf { it }
                            // This must follow the rewardsHubAvailable assignment above, since the
                            // enabled flag reads it, and come before the posts, whose observers read
                            // the flag on the main thread.
                            updateProgressBarType()

                            // set values on success
                            rewardsHubLiveData.postValue(data)
                            // postValue is used because this runs on the IO dispatcher; setValue
                            // would require the main thread.
                            secondaryLiveData.postValue(data.details)
                            progressBarLiveData.postValue(data.progressBarResponse)

                            // then refresh in background
                            viewModelScope.launch {
                                rewardsHubInteractor.fetchRewards()
                            }
                        } else {
                            rewardsHubRepo.cacheTimestamp = 0L
                        }
                    }

                    is ApiResult.Reset -> {
                        // A reset marks the hub unavailable, so the recomputed progress bar type
                        // is disabled.
                        rewardsHubAvailable = false
                        updateProgressBarType()
                    }
                    else -> Unit
                }
            }
        }
    }

    companion object {
        fun hasValidPaymentMethod(): Boolean {
            UserAccount.getInstance()
            val paymentEnabled = SharedPreferencesHelper.getAppPreferences()
                .getBoolean("USER_HAS_PAYMENT_ADDRESS", false)
            val savedPaymentMethod = SharedPreferencesHelper.getAppPreferences()
                .getString("USER_PAYMENT_METHOD", null)
            // The method is valid only if the saved string contains "Paypal" or "Check"
            // (case-sensitive). A missing string gives false.
            val validMethods = savedPaymentMethod?.contains("Paypal") == true || savedPaymentMethod?.contains("Check") == true
            return validMethods && paymentEnabled
        }
    }

    /**
     * The rewards hub progress bar is enabled only for logged-in users when the
     * feature is supported and a rewards hub response is available.
     */
    private fun updateProgressBarType() {
        val isEnabled = UserAccount.getInstance().isLoggedIn &&
                RewardsHubFeatureConfig.isFeatureSupported() &&
                rewardsHubAvailable == true
        progressBarType = ProgressBarType(isEnabled)
    }

    /**
     * Fetches rewards again for logged-in users with the rewards hub enabled,
     * otherwise resets the interactor.
     */
    fun refreshProgressBarViews() {
        viewModelScope.launch(Dispatchers.IO) {
            if (UserAccount.getInstance().isLoggedIn) {
                // This uses the type computed at the last success or reset emission; while the
                // repo holds no fresh answer (the first call, or after a reset) the hub is fetched.
                if (progressBarType.enabled || !rewardsHubRepo.isCacheValid()) {
                    viewModelScope.launch {
                        rewardsHubInteractor.fetchRewards()
                    }
                } else {
                    rewardsHubInteractor.reset()
                }
            } else {
                rewardsHubInteractor.reset()
                // Logging out disables the bar at once, without waiting for a reset emission.
                progressBarType = ProgressBarType(false)
            }
        }
    }

    fun setRewardsHubEducationBottomSheetModalDisplayed() {
        viewModelScope.launch(Dispatchers.IO) {
            // The core-ktx edit block applies asynchronously by default.
            SharedPreferencesHelper.getAppPreferences().edit {
                putBoolean("KEY_REWARDS_HUB_EDUCATION_DISPLAYED", true)
            }
        }
    }

    fun onModuleClicked(progressBarAction: String?) {
        ProgressiveRewardsTrackingHelper.track(
            ProgressiveRewardsAnalytics.CLICK_MODULE, progressBarAction
        )
        RxEventBus.post(
            LaunchFragmentEvent(
                0, Bundle(), MyPaymentSettingsFragment::class.java
            )
        )
    }
}
