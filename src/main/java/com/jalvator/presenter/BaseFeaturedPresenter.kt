package com.jalvator.presenter

import com.jalvator.model.BaseFeaturedModel
import com.jalvator.view.BaseView
import com.jalvator.widget.EmptyView

/**
 * The presenter of a tab of the dash (a featured list): the model holds the list and its loading state, the view
 * shows the list and, while it has no rows, the state.
 */
abstract class BaseFeaturedPresenter(
    @JvmField val model: BaseFeaturedModel,
    @JvmField val view: BaseView
) : BaseCachePresenter(model, view) {

    /** Whether pull to refresh fetches the list again. */
    open val isRefreshable: Boolean
        get() = true

    fun isViewReady(): Boolean = view.isAttached

    override fun showContent() {
        if (isViewReady()) {
            showData(model.getData())
            view.updateState(model.getState())
        }
    }

    override fun showError() {
        model.setState(EmptyView.ApiRequestStatus.FAILED)
        if (isViewReady()) {
            view.updateState(model.getState())
        }
    }

    override fun onRefresh() {
        if (isRefreshable) {
            super.onRefresh()
        } else {
            showContent()
        }
    }
}
