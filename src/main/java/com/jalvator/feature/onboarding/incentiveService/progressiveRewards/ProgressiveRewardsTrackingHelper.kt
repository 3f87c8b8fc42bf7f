package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.analytics.data.JalvatorEvent
import com.jalvator.util.StringHelper

/** Tracks a rewards hub event with the module's text or action as its module name. */
object ProgressiveRewardsTrackingHelper {
    @JvmStatic
    fun track(event: JalvatorEvent, moduleName: String?) {
        TrackingHelper.trackEvent(
            event,
            hashMapOf(StringHelper.getString(R.string.tracking_event_progressive_rewards_module_name_key) to (moduleName ?: ""))
        )
    }
}
