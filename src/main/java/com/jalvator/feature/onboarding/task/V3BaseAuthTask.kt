/*
 * Provides an abstract V3 service base typed to V3MemberResponse, plus two static helpers that
 * pick request string values from feature configuration. getOnboardingFlow chooses a flow name
 * from rewards hub, region and personalization settings. getRewardsHubCode returns a marker that
 * depends on whether a coupon service code is present and rewards hub is on.
 */
package com.jalvator.feature.onboarding.task

import com.jalvator.feature.onboarding.config.PersonalizationFeatureConfig
import com.jalvator.feature.onboarding.config.RewardsHubFeatureConfig
import com.jalvator.featureFlag.us.FeatureFlagUSStorage
import com.jalvator.fragment.WebViewFullScreenFragment
import com.jalvator.api.responses.V3MemberResponse
import com.jalvator.network.v3Api.V3BaseService
import com.valvilio.corebase.region.model.UKRegion

abstract class V3BaseAuthTask(isAuthenticationTask: Boolean, syncRequest: Boolean) :
    V3BaseService<V3MemberResponse>(isAuthenticationTask, syncRequest) {

    companion object {
        @JvmStatic
        fun getOnboardingFlow(triggeredFrom: String?): String {
            // The result of this comparison is not used
            WebViewFullScreenFragment::class.java.canonicalName == triggeredFrom
            // Rewards hub takes priority. When it is both supported and enabled, only the region
            // decides the flow and personalization is never checked.
            return if (RewardsHubFeatureConfig.isFeatureSupported() && RewardsHubFeatureConfig.isRewardsHubEnabled()) {
                if (RewardsHubFeatureConfig.region == UKRegion) {
                    "flow-organic-rewardhub-10p-40-7"
                } else {
                    "flow-rewards-hub-10percent-50cap-7days"
                }
            } else {
                // The personalization flow applies only when it is supported and the US preference
                // that disables it is false, which is also its default when absent.
                if (PersonalizationFeatureConfig.isFeatureSupported() && !FeatureFlagUSStorage.getPreferences().getBoolean(
                        "KEY_POPULAR_FTB_STORES_PERSONALIZATION_DISABLED",
                        false
                    )
                ) {
                    "ACT69+70"
                } else {
                    "onboarding-skyfall"
                }
            }
        }

        @JvmStatic
        fun getRewardsHubCode(couponServiceCode: String?): String {
            val supportsRewards =
                couponServiceCode != null && RewardsHubFeatureConfig.isFeatureSupported()
            val rewardsHubEnabled = RewardsHubFeatureConfig.isRewardsHubEnabled()
            // For example, a non-null code with rewards hub supported and enabled gives
            // NULL_IGNORE, while a null code always gives 0 whatever the config.
            return if (supportsRewards && rewardsHubEnabled) "NULL_IGNORE"
            else "0"
        }
    }

}
