package com.jalvator.feature.vertical.inStore.hub.list.filterSortModal

import android.view.View
import com.jalvator.fragment.DebugScheduledCampaignFragment

/**
 * A tap on a reset button, told apart by the number the screen gives:
 * 6 the scheduled campaigns debug screen's reset (clears its debug settings and syncs the campaigns again).
 */
class ResetButtonClickListener(
    private val screen: Any,
    private val button: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (button) {
            6 -> DebugScheduledCampaignFragment.ResetCampaignRunnable().run()
            else -> throw IllegalStateException("No button $button for $screen")
        }
    }
}
