package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.model.TravelPopularHotelsModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.TravelPopularHotelsPresenter
import com.jalvator.view.TravelPopularHotelsView

/**
 * Popular Hotels fragment.
 */
class TravelPopularHotelsFragment : BaseFeaturedFragment() {

    /**
     * {@inheritDoc}
     */
    override fun createPresenter(): BasePresenter {
        // The model and presenter are built once, and later calls reuse the same presenter
        // instance.
        if (presenter == null) {
            // Assigned before the presenter so the cast below always sees this model.
            model = TravelPopularHotelsModel(shouldShowDashHeaders)
            presenter =
                    TravelPopularHotelsPresenter(model as TravelPopularHotelsModel, TravelPopularHotelsView(this, buildViewArguments()))
        }

        return presenter
    }

    companion object {

        /**
         * Creates a new TravelPopularHotelsFragment instance with the given arguments
         *
         * @param showDashHeaders whether or not to show the tab dash headers
         * @param showSortOptions  whether or not to show the sort and filter options
         * @return a new instance of TravelPopularHotelsFragment
         */
        fun newInstance(showDashHeaders: Boolean, showSortOptions: Boolean): TravelPopularHotelsFragment {
            val bundle = Bundle()
            // Both flags go into the arguments Bundle, which Android keeps when it recreates the
            // fragment.
            bundle.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders)
            bundle.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions)
            val fragment = TravelPopularHotelsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
