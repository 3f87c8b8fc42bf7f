package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import com.jalvator.analytics.data.JalvatorEvent

/** The events of the rewards hub: its sheet is visited, its module is seen or tapped. */
object ProgressiveRewardsAnalytics {
    @JvmField
    val VISIT_ONBOARDING = JalvatorEvent.VISIT_ONBOARDING

    @JvmField
    val VIEW_MODULE = JalvatorEvent.VIEW_MODULE

    @JvmField
    val CLICK_MODULE = JalvatorEvent.CLICK_MODULE
}
