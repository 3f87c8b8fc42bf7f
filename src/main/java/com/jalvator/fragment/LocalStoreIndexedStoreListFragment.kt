/*
 * Shows the indexed local store list: newInstance stores the header and sort flags in the
 * arguments, and createPresenter builds the model and presenter once, with later calls returning
 * the cached presenter.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.model.LocalStoreIndexedStoreListModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.LocalStoreIndexedStoreListPresenter
import com.jalvator.view.LocalStoreIndexedStoreListView

class LocalStoreIndexedStoreListFragment : BaseFeaturedFragment() {

    companion object {
        fun newInstance(showDashHeaders: Boolean, showSortOptions: Boolean) = LocalStoreIndexedStoreListFragment().apply {
            arguments = Bundle().apply {
                putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders)
                putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions)
            }
        }
    }

    override fun createPresenter(): BasePresenter {
        if (presenter == null) {
            // The model takes showDashHeaders and -5, while OverseasStoreIndexedStoreListFragment
            // builds the same types with -6.
            model = LocalStoreIndexedStoreListModel(showDashHeaders, -5)
            presenter = LocalStoreIndexedStoreListPresenter(model as LocalStoreIndexedStoreListModel, LocalStoreIndexedStoreListView(this, buildViewArguments()))
        }
        return presenter!!
    }
}
