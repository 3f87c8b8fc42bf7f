/*
 * Debug screen with a campaign ID field and one button; setupWidgets wires the button to a
 * CampaignButtonClickListener that is given this fragment and the field.
 */
package com.jalvator.fragment

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.jalvator.R
import com.jalvator.feature.vertical.inStore.omniModal.CampaignButtonClickListener

class DebugCampaignFragment : BaseDebugFragment() {
  override fun getActionBarTitleResId(): Int =
    R.string.debug_campaigns

  override fun getLayoutResourceId(): Int =
    R.layout.fragment_debug_campaigns

  override fun setupWidgets(view: View) {
    // The !! makes setup fail at once if the layout lacks either view.
    val campaignIdEditText = view.findViewById<EditText>(R.id.campaignIdEditText)!!
    val campaignButton = view.findViewById<Button>(R.id.campaignButton)!!
    campaignButton.setOnClickListener(CampaignButtonClickListener(4, this, campaignIdEditText))
  }
}
