/*
 * Shows the overseas indexed store list with the local indexed list model, presenter and view
 * types; newInstance stores the header and sort flags, and createPresenter builds everything once.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.model.LocalStoreIndexedStoreListModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.LocalStoreIndexedStoreListPresenter
import com.jalvator.view.LocalStoreIndexedStoreListView

class OverseasStoreIndexedStoreListFragment : BaseFeaturedFragment() {

    companion object {
        fun newInstance(showDashHeaders: Boolean, showSortOptions: Boolean) = OverseasStoreIndexedStoreListFragment().apply {
            arguments = Bundle().apply {
                putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders)
                putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions)
            }
        }
    }

    override fun createPresenter(): BasePresenter {
        if (presenter == null) {
            // Differs from LocalStoreIndexedStoreListFragment only in passing -6 rather than -5 as
            // the second model argument.
            model = LocalStoreIndexedStoreListModel(showDashHeaders, -6)
            presenter = LocalStoreIndexedStoreListPresenter(model as LocalStoreIndexedStoreListModel, LocalStoreIndexedStoreListView(this, buildViewArguments()))
        }
        return presenter!!
    }

}
