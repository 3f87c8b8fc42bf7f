package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.model.TravelHotelsModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.TravelHotelsPresenter
import com.jalvator.view.TravelHotelsView

class TravelHotelsFragment : BaseFeaturedFragment() {

    /**
     * {@inheritDoc}
     */
    override fun createPresenter(): BasePresenter {
        // The model and presenter are built once, and later calls return the same presenter.
        if (presenter == null) {
            // Assigned before the presenter so the cast below sees this model.
            model = TravelHotelsModel(shouldShowDashHeaders)
            presenter = TravelHotelsPresenter(model as TravelHotelsModel, TravelHotelsView(this, buildViewArguments()))
        }

        return presenter
    }

    companion object {

        /**
         * Creates a new TravelHotelsFragment instance with the given arguments
         *
         * @param showDashHeaders whether or not to show the tab dash headers
         * @param showSortOptions whether or not to show the sort and filter options
         * @return a new instance of TravelHotelsFragment
         */
        fun newInstance(showDashHeaders: Boolean, showSortOptions: Boolean): TravelHotelsFragment {
            val bundle = Bundle()
            // Both flags go into the arguments Bundle, which Android keeps when it recreates the
            // fragment.
            bundle.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders)
            bundle.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions)
            val fragment = TravelHotelsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
