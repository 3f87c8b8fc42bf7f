package com.jalvator.presenter

import com.jalvator.model.BaseFeaturedModel
import com.jalvator.view.BaseListView
import com.jalvator.view.BaseView
import com.jalvator.widget.EmptyView

/**
 * The presenter of a tab of the dash (a featured list): the model holds the list and its loading state, the view
 * shows the list and, while it has no rows, the state. A subclass names its model and view types, so that it reads
 * them under those types.
 */
abstract class BaseFeaturedPresenter<M : BaseFeaturedModel, V : BaseView>(
    @JvmField val featuredModel: M,
    @JvmField val featuredView: V
) : BaseCachePresenter(featuredModel, featuredView) {

    /** Whether pull to refresh fetches the list again. */
    open val isRefreshable: Boolean
        get() = true

    fun isViewReady(): Boolean = featuredView.isAttached

    fun isViewAttached(): Boolean = isViewReady()

    override fun showContent() {
        if (isViewReady()) {
            showData(featuredModel.getData())
            featuredView.updateState(featuredModel.getState())
        }
    }

    override fun showError() {
        featuredModel.setState(EmptyView.ApiRequestStatus.FAILED)
        if (isViewReady()) {
            featuredView.updateState(featuredModel.getState())
        }
    }

    override fun onRefresh() {
        if (isRefreshable) {
            onRefreshRequested()
        } else {
            loadContent()
        }
    }

    /** Pull to refresh: fetches the list again. */
    protected open fun onRefreshRequested() {
        super.onRefresh()
    }

    override fun fetchContent() {
        onDataRequested()
    }

    /** The tab has no list yet: loads it. */
    protected open fun onDataRequested() {
        loadData()
    }

    protected open fun loadData() {
        super.fetchContent()
    }

    /** Whether coming back to the tab fetches the list again. */
    protected open fun shouldRefreshOnResume(): Boolean = true

    override fun onResumeRefresh() {
        if (shouldRefreshOnResume()) {
            onRefresh()
        }
    }

    /** The list arrived: the model keeps it and the view shows it. */
    protected open fun onDataFetched(data: List<*>?) {
        featuredModel.setData(data)
        showContent()
    }

    /** Shows the fetched coupons (see [onDataFetched]). */
    protected open fun showCoupons(coupons: List<*>?) {
        onDataFetched(coupons)
    }

    /** Shows the fetched stores (see [onDataFetched]). */
    protected open fun showStores(stores: List<*>?) {
        onDataFetched(stores)
    }

    /** Shows the stores the model reads from the store cache. */
    protected open fun loadStores() {
        val stores = featuredModel.getStores()
        featuredModel.setData(stores)
        (featuredView as? BaseListView)?.setItems(stores)
        featuredView.updateState(featuredModel.getState())
    }

    /** The screen starts and its caches can be read: the view shows what they hold. */
    override fun onCacheReady() {
        updateView()
    }

    /** The fetch failed: the model and the view are in the error state. */
    override fun showErrorState() {
        showError()
    }

    /** Readies the view before a list goes into it. */
    protected open fun prepareView() {
    }

    /** The member's profile was fetched again: the session was refreshed. */
    override fun onMemberProfileFetched() {
        onSessionRefresh()
    }

    protected open fun onSessionRefresh() {
    }

    /** The member's favourite stores changed. */
    override fun onStoresChanged() {
        refreshFavoriteStores()
    }

    protected open fun refreshFavoriteStores() {
    }

    /** Shows the campaign's stores. */
    protected open fun showCampaigns(result: List<*>?) {
    }

    /** Loading ended: the list is shown again from the model, in the completed state. */
    protected open fun finishLoading() {
        featuredModel.setState(EmptyView.ApiRequestStatus.COMPLETED)
        refreshList()
    }

    /** Shows the list again from what the model holds (a campaign's stores, see [showCampaigns]). */
    protected open fun refreshList() {
        showCampaigns(featuredModel.getData())
        if (isViewReady()) {
            featuredView.updateState(featuredModel.getState())
        }
    }

    /** A request failed: the view shows its error state. */
    protected open fun onRequestFailed() {
        showError()
    }

    /** The list was fetched again: the model takes what it keeps now (its items), and the view shows it. */
    protected open fun refreshView() {
        onDataFetched(featuredModel.getItems() ?: featuredModel.getData())
    }

    /** Shows the offers the model holds now. */
    open fun refreshOffers() {
        showContent()
    }

    /** Puts the list into the model and shows it; an empty list shows the empty state (see [onDataFetched]). */
    protected open fun updateItems(items: List<*>?) {
        onDataFetched(items)
    }

    /** Shows the fetched offers (see [onDataFetched]). */
    protected open fun showOffers(offers: List<*>?) {
        onDataFetched(offers)
    }

    /** A store's QR code was made: the rows show the list again with it. */
    protected open fun refreshQrCode() {
        showContent()
    }
}
