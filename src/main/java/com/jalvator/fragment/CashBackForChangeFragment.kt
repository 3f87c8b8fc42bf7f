/*
 * Shows the cash-back-for-change screen. The fragment supplies its layout and title resources,
 * logs a visit event whenever it is created, and builds its presenter on demand from a new model
 * and a view bound to this fragment.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.model.CashBackForChangeModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.CashBackForChangePresenter
import com.jalvator.util.analytics.JalvatorEvent
import com.jalvator.view.CashBackForChangeView

class CashBackForChangeFragment : BaseFragment() {

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_cash_back_for_change
    }

    override fun getActionBarTitleResId(): Int {
        return R.string.cb4c_header_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TrackingHelper.getInstance()
        // The map is filled from the fragment's trackingData and then sent with the visit event,
        // so every onCreate, including recreation after a configuration change, logs one visit.
        val extras = HashMap<String, Any?>(1)
        TrackingHelper.addTrackingData(trackingData, extras)
        TrackingHelper.logEvent(JalvatorEvent.VISIT_CASH_BACK_FOR_CHANGE, extras)
    }

    /**
     * Ignores the requested style and always passes the smaller toolbar title style to the base
     * class.
     */
    override fun setToolbarTitleTextAppearance(styleResId: Int) {
        super.setToolbarTitleTextAppearance(R.style.ToolbarTitleTextStyleSmall)
    }

    override fun createPresenter(): BasePresenter {
        // Reuses an existing presenter, so repeated calls don't build a second model and view.
        if (presenter == null) {
            presenter = getCashBackForChangePresenter()
        }

        return presenter
    }

    private fun getCashBackForChangePresenter(): BasePresenter {
        return CashBackForChangeModel().apply {
            sourceId = ""
        }.let {
            // The view receives a fresh Bundle rather than the fragment's own arguments.
            CashBackForChangeView(this, Bundle()).let { view ->
                CashBackForChangePresenter(it, view)
            }
        }
    }
}
