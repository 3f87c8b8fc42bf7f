/*
 * Shows newly added local stores: newInstance stores the header and sort flags in the arguments,
 * and createPresenter builds the model and presenter only while no presenter exists.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.model.LocalStoreNewStoresModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.LocalStoreNewStoresPresenter
import com.jalvator.view.LocalStoreNewStoresView

class LocalStoreNewStoresFragment: BaseFeaturedFragment() {

    companion object {
        fun newInstance(showDashHeaders: Boolean, showSortOptions: Boolean) = LocalStoreNewStoresFragment().apply {
            arguments = Bundle().apply {
                putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders)
                putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions)
            }
        }
    }

    override fun createPresenter(): BasePresenter {
        if (presenter == null) {
            // Stored in the inherited model field, then cast back to LocalStoreNewStoresModel for
            // the presenter constructor.
            model = LocalStoreNewStoresModel(showDashHeaders)
            presenter = LocalStoreNewStoresPresenter(model as LocalStoreNewStoresModel, LocalStoreNewStoresView(this, buildViewArguments()))
        }
        return presenter!!
    }
}
