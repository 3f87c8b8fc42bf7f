/*
 * Shows overseas store hot deals: newInstance stores the header and sort flags in the arguments,
 * and createPresenter builds the model and presenter once, then reuses the presenter.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.model.OverseasStoreHotDealsModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.OverseasStoreHotDealsPresenter
import com.jalvator.view.OverseasStoreHotDealsView

class OverseasStoreHotDealsFragment: BaseFeaturedFragment() {

    companion object {
        fun newInstance(showDashHeaders: Boolean, showSortOptions: Boolean) = OverseasStoreHotDealsFragment().apply {
            arguments = Bundle().apply {
                putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders)
                putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions)
            }
        }
    }

    override fun createPresenter(): BasePresenter {
        if (presenter == null) {
            // Kept in the inherited model field and cast back to OverseasStoreHotDealsModel for
            // the presenter; only showDashHeaders is passed in.
            model = OverseasStoreHotDealsModel(showDashHeaders)
            presenter = OverseasStoreHotDealsPresenter(model as OverseasStoreHotDealsModel, OverseasStoreHotDealsView(this, buildViewArguments()))
        }
        return presenter!!
    }
}
