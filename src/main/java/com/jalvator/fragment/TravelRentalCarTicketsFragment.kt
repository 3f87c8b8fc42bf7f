package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.model.TravelRentalCarTicketsModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.TravelRentalCarTicketsPresenter
import com.jalvator.view.TravelRentalCarTicketsView

class TravelRentalCarTicketsFragment : BaseFeaturedFragment() {

    /**
     * {@inheritDoc}
     */
    override fun createPresenter(): BasePresenter {
        // The model and presenter are built once, and later calls reuse the same presenter
        // instance.
        if (presenter == null) {
            // Assigned before the presenter so the cast below always sees this model.
            model = TravelRentalCarTicketsModel(shouldShowDashHeaders)
            presenter = TravelRentalCarTicketsPresenter(model as TravelRentalCarTicketsModel, TravelRentalCarTicketsView(this, buildViewArguments()))
        }

        return presenter
    }

    companion object {

        /**
         * Creates a new TravelRentalCarTicketsFragment instance with the given arguments
         *
         * @param showDashHeaders whether or not to show the tab dash headers
         * @param showSortOptions whether or not to show the sort and filter options
         * @return a new instance of TravelRentalCarTicketsFragment
         */
        fun newInstance(showDashHeaders: Boolean, showSortOptions: Boolean): TravelRentalCarTicketsFragment {
            val bundle = Bundle()
            // Both flags go into the arguments Bundle, which Android keeps when it recreates the
            // fragment.
            bundle.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders)
            bundle.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions)
            val fragment = TravelRentalCarTicketsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
