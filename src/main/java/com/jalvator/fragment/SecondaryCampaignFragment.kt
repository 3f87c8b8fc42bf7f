/*
 * Shows a secondary campaign list: newInstance stores the header and sort flags in the arguments,
 * and createPresenter builds the model and presenter only on its first call.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.model.SecondaryCampaignModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.SecondaryCampaignPresenter
import com.jalvator.view.SecondaryCampaignView

class SecondaryCampaignFragment : BaseFeaturedFragment() {

    companion object {
        fun newInstance(showDashHeaders: Boolean, showSortOptions: Boolean) = SecondaryCampaignFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders)
                    putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions)
                }
            }
    }

    override fun createPresenter(): BasePresenter {
        if (presenter == null) {
            // Held in the inherited model field and cast back to SecondaryCampaignModel for the
            // presenter; the sort flag is not passed here.
            model = SecondaryCampaignModel(showDashHeaders)
            presenter = SecondaryCampaignPresenter(model as SecondaryCampaignModel, SecondaryCampaignView(this, buildViewArguments()))
        }
        return presenter!!
    }
}
