package com.jalvator.feature.vertical.inStore.omniModal

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.jalvator.R
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.fragment.PersonalizedPushCampaignFragment
import com.valvilio.corebase.utils.RxEventBus

/**
 * The debug campaign screen's button: opens the campaign screen for the id typed in the field. An
 * empty or non-numeric id opens nothing.
 */
class CampaignButtonClickListener(
    private val source: Int,
    private val fragment: Fragment,
    private val campaignIdEditText: EditText
) : View.OnClickListener {
    override fun onClick(view: View) {
        val campaignId = campaignIdEditText.text?.toString()?.trim()?.toLongOrNull() ?: return
        val args = Bundle()
        args.putLong("campaign_id", campaignId)
        args.putInt("EXTRA_SOURCE", R.string.debug_campaigns)
        RxEventBus.post(LaunchFragmentEvent(PersonalizedPushCampaignFragment::class.java, args, R.string.debug_campaigns))
    }
}
