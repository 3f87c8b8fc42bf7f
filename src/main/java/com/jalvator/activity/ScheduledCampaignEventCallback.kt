package com.jalvator.activity

import com.jalvator.fragment.DebugScheduledCampaignFragment
import rx.functions.Action1

/**
 * Hands the events of the bus to a screen's handler; the number says which:
 * 23 the scheduled campaigns debug screen (a tapped campaign).
 */
class ScheduledCampaignEventCallback(
    private val screen: Any,
    private val handler: Int
) : Action1<Any?> {

    override fun call(event: Any?) {
        when (handler) {
            23 -> DebugScheduledCampaignFragment.onCampaignClicked(screen as DebugScheduledCampaignFragment, event!!)
            else -> throw IllegalStateException("No handler $handler")
        }
    }
}
