/*
 * Requests the member's purchase and payout status for the onboarding progress bar and stores it
 * in MemberProgressData. The base service calls beginAuthenticatedTask, which sends the request
 * asynchronously. The callback then writes the results.
 */
package com.jalvator.feature.onboarding.task

import com.jalvator.api.responses.MemberProgressResponse
import com.jalvator.data.MemberProgressData
import com.jalvator.data.UserAccount
import com.jalvator.feature.onboarding.config.OnboardingProgressBarFeatureConfig
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import com.jalvator.network.v3Api.V3BaseService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * V3 Api call to get info related to the Onboarding Progress Bar feature
 */
class V3FetchMemberProgressTask(isAuthSecurityLayerEnabled: Boolean, autoLoginEnabled: Boolean) :
        V3BaseService<MemberProgressResponse>(isAuthSecurityLayerEnabled, autoLoginEnabled) {
    override fun beginAuthenticatedTask() {
        // Ineligible accounts get only a debug log and no request.
        if (!OnboardingProgressBarFeatureConfig.isAccountEligible()) {
            Timber.tag("onboarding_progress_bar").d("Incorrect tenant, not logged in, or not a qualified member!")
            return
        }
        Timber.tag("onboarding_progress_bar").d("Request being made to Member Progress API")

        SecureApiFeatureConfig.secureV3Api.getMemberProgress(UserAccount.getInstance().getLoggedInEbtoken()).enqueue(object :
                Callback<MemberProgressResponse> {
            override fun onResponse(
                call: Call<MemberProgressResponse>,
                response: Response<MemberProgressResponse>
            ) {
                // Clears the cached support value before the new progress data is stored.
                OnboardingProgressBarFeatureConfig.cachedSupported = null
                // Retrofit also calls onResponse for HTTP error codes, and body() is then null. A
                // missing body or field counts as true, so an error response records both
                // hasPurchase and hasPaid as true.
                MemberProgressData.update(
                    hasPurchase = response.body()?.hasPurchase ?: true,
                    hasPaid = response.body()?.hasPaid ?: true)
            }

            // A network failure leaves the stored progress data unchanged.
            override fun onFailure(call: Call<MemberProgressResponse>, t: Throwable) {
                // Do nothing here
            }
        })
    }

    /**
     * Authentication errors are also ignored, so no data is written.
     */
    override fun onAuthenticationError() {
        // Do nothing
    }
}
