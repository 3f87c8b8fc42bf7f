/*
 * Shows the mart screen with a MartPresenter that is built once and cached; its view gets null
 * arguments, and isNavigable reports false.
 */
package com.jalvator.fragment

import com.jalvator.R
import com.jalvator.model.MartModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.MartPresenter
import com.jalvator.view.MartView

class MartFragment : BaseFragment(){

    override fun getLayoutId() = R.layout.fragment_mart

    override fun createPresenter(): BasePresenter {
        if (presenter == null) {
            presenter = MartPresenter(MartModel(), MartView(this, null))
        }
        return presenter!!

    }
    override fun isNavigable() = false
}
