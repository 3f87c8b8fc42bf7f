/*
 * Shows the overseas store dash, using a TopStoreDashPresenter over an OverseasStoreModel that
 * receives the raw fragment arguments and an OverseasStoreView; the presenter is created once and
 * cached.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.model.OverseasStoreModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.TopStoreDashPresenter
import com.jalvator.view.OverseasStoreView

class OverseasStoreFragment: DashFragment() {
    override fun createPresenter(): BasePresenter {
        if (presenter == null) {
            presenter = TopStoreDashPresenter(
                    OverseasStoreModel(arguments),
                    OverseasStoreView(this, buildViewArguments()))
        }
        return presenter!!
    }

    override fun buildViewArguments(): Bundle {
        val args = super.buildViewArguments()
        // Adds index 0 to the base view arguments, where LocalStoreFragment uses 1 with the same
        // layout.
        args.putInt("viewPagerIndex", 0)
        return args
    }

    override fun getLayoutResId() = R.layout.fragment_categories_pager_with_toolbar

}
