package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.model.TravelFlightsModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.TravelFlightsPresenter
import com.jalvator.view.TravelFlightsView

class TravelFlightsFragment : BaseFeaturedFragment() {

    /**
     * {@inheritDoc}
     */
    override fun createPresenter(): BasePresenter {
        // The model and presenter are built once, and later calls return the same presenter.
        if (presenter == null) {
            // Assigned before the presenter so the cast below sees this model.
            model = TravelFlightsModel(shouldShowDashHeaders)
            presenter = TravelFlightsPresenter(model as TravelFlightsModel, TravelFlightsView(this, buildViewArguments()))
        }

        return presenter
    }

    companion object {

        /**
         * Creates a new TravelFlightsFragment instance with the given arguments
         *
         * @param showDashHeaders whether or not to show the tab dash headers
         * @param showSortOptions whether or not to show the sort and filter options
         * @return a new instance of TravelFlightsFragment
         */
        fun newInstance(showDashHeaders: Boolean, showSortOptions: Boolean): TravelFlightsFragment {
            val bundle = Bundle()
            // Both flags go into the arguments Bundle, which Android keeps when it recreates the
            // fragment.
            bundle.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders)
            bundle.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions)
            val fragment = TravelFlightsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
