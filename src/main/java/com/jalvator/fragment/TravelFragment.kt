/*
 * Travel dash fragment that inflates its own layout and adds a view-pager index of 2 to the
 * inherited view arguments. It lazily builds a top-store dash presenter from the fragment's
 * arguments.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.model.TravelModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.TopStoreDashPresenter
import com.jalvator.view.TravelView

/**
 * Dash fragment for travel.
 */
class TravelFragment : DashFragment() {

    /**
     * {@inheritDoc}
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_travel
    }

    /**
     * {@inheritDoc}
     */
    override fun buildViewArguments(): Bundle {
        val args = super.buildViewArguments()
        args.putInt("viewPagerIndex", 2)
        return args
    }

    /**
     * {@inheritDoc}
     */
    override fun createPresenter(): BasePresenter {
        // The presenter is built once, and later calls return the same instance.
        if (presenter == null) {
            presenter = TopStoreDashPresenter(TravelModel(arguments), TravelView(this, buildViewArguments()))
        }
        return presenter
    }

}
