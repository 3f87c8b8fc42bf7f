/*
 * Shows the local store dash, using a TopStoreDashPresenter over a LocalStoreModel that receives
 * the raw fragment arguments and a LocalStoreView; the presenter is created once and cached.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.model.LocalStoreModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.TopStoreDashPresenter
import com.jalvator.view.LocalStoreView

class LocalStoreFragment: DashFragment() {
    override fun createPresenter(): BasePresenter {
        if (presenter == null) {
            presenter = TopStoreDashPresenter(
                    LocalStoreModel(arguments),
                    LocalStoreView(this, buildViewArguments()))
        }
        return presenter!!
    }

    override fun buildViewArguments(): Bundle {
        val args = super.buildViewArguments()
        // Adds index 1 to the base view arguments, where OverseasStoreFragment uses 0 with the
        // same layout.
        args.putInt("viewPagerIndex", 1)
        return args
    }

    override fun getLayoutResId() = R.layout.fragment_categories_pager_with_toolbar

}
