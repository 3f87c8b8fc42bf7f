/*
 * MartPresenter drives the mart screen. It renders the items that MartModel builds, or calls
 * fetchContent when the model has no results or builds no items. Fetch-success events for the five
 * mart sections arrive on RxEventBus, and each one is wrapped alone in a list and passed to the
 * inherited onItemsFetched. Click events on products, banners, hot deals, featured stores and
 * weekly popular products are turned into a store-clicked event from the item's store model and
 * posted back on the same bus. Every bus event goes through a companion dispatch function, which
 * calls a private method on the presenter it is given.
 */
package com.jalvator.presenter

import com.jalvator.adapter.MartFeaturedBannerClickedEvent
import com.jalvator.adapter.MartFeaturedStoreClickedEvent
import com.jalvator.adapter.MartHotDealClickedEvent
import com.jalvator.adapter.MartWeeklyPopularProductClickedEvent
import com.jalvator.adapter.ProductLayoutClickedEvent
import com.jalvator.model.MartModel
import com.jalvator.task.FetchMartFeaturedStoresSuccessEvent
import com.jalvator.task.FetchMartHotDealsSuccessEvent
import com.jalvator.task.FetchMartMonthFeaturedStoreSuccessEvent
import com.jalvator.task.FetchMartTopStoreProductSuccessEvent
import com.jalvator.task.FetchMartWeeklyPopularSuccessEvent
import com.jalvator.util.ArrayHelper
import com.jalvator.util.RxEventBus
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.MartView

/**
 * Keeps model and view typed as MartModel and MartView while also handing them to
 * BaseCachePresenter.
 */
class MartPresenter(private val model: MartModel, private val view: MartView) :
    BaseCachePresenter(model, view) {

    /**
     * martModel and martView return the constructor properties unchanged, so they are the same
     * objects as model and view.
     */
    private val martModel: MartModel
        get() = model
    private val martView: MartView
        get() = view

    // ========================================================================
    // CONTENT RENDERING
    // ========================================================================

    override fun renderContent() {
        // Rendering needs two things: the model must have results and buildItems must return
        // non-null. If either fails, the presenter falls back to fetchContent and draws nothing.
        if (model.hasResults) {
            val items = martModel.buildItems()
            if (items != null) {
                // The featured store count and the weekly popular count travel with the item list
                // so the view can lay out those sections.
                martView.renderItems(items, martModel.featuredStoreCount, martModel.weeklyPopularCount)
            } else {
                fetchContent()
            }
        } else {
            fetchContent()
        }
    }

    override fun appendItems(itemsToAppend: MutableList<Any>?) {
        // Locks on the presenter so that two appends cannot interleave the read, merge and write
        // of model.data.
        synchronized(this) {
            if (model != null) {
                if (model.data != null) {
                    // Prepends into the caller's list, and that list then becomes model.data.
                    // Example: data [A, B] with itemsToAppend [C] gives [C, A, B]. A null or empty
                    // append leaves data as it was, but the screen is still rebuilt below.
                    if (!ArrayHelper.isEmpty(itemsToAppend)) {
                        // New items go first, followed by the data already held by the model
                        itemsToAppend!!.addAll(model.data!!)
                        model.data = itemsToAppend
                    }
                } else {
                    // With no existing data, the given list is stored as it is, even when it is
                    // null or empty.
                    model.data = itemsToAppend
                }
                // Unlike renderContent, a null result from buildItems does not start a fetch here;
                // nothing is rendered.
                val items = martModel.buildItems()
                if (items != null) {
                    martView.renderItems(items, martModel.featuredStoreCount, martModel.weeklyPopularCount)
                }
            }
        }
    }

    // ========================================================================
    // STORE SYNC
    // ========================================================================

    override fun onStoreSyncCompleted(event: StoreSyncServiceHelper.StoreSyncCompletedEvent) {
        // A failed sync leaves the screen and the timestamp untouched.
        if (event.isSuccessful) {
            // renderContent may fetch instead of render if the model still has no results after
            // the sync.
            renderContent()
            view.updateTimestamp(model.lastUpdated)
        }
    }

    // ========================================================================
    // EVENT SUBSCRIPTIONS
    // ========================================================================

    override fun subscribeToEvents() {
        // Calls super first so the base class keeps its own bus subscriptions next to this one.
        super.subscribeToEvents()

        // One subscription covers the whole bus. It is stored in subscriptions, and event types
        // not listed in the when are ignored.
        subscriptions.add(
            RxEventBus.observe().subscribe { event ->
                when (event) {
                    is FetchMartTopStoreProductSuccessEvent -> dispatchTopStoreProductFetched(this, event)
                    is FetchMartMonthFeaturedStoreSuccessEvent -> dispatchMonthFeaturedStoreFetched(this, event)
                    is FetchMartHotDealsSuccessEvent -> dispatchHotDealsFetched(this, event)
                    is FetchMartFeaturedStoresSuccessEvent -> dispatchFeaturedStoresFetched(this, event)
                    is FetchMartWeeklyPopularSuccessEvent -> dispatchWeeklyPopularFetched(this, event)
                    is ProductLayoutClickedEvent -> dispatchProductLayoutClicked(this, event)
                    is MartFeaturedBannerClickedEvent -> dispatchFeaturedBannerClicked(this, event)
                    is MartHotDealClickedEvent -> dispatchHotDealClicked(this, event)
                    is MartFeaturedStoreClickedEvent -> dispatchFeaturedStoreClicked(this, event)
                    is MartWeeklyPopularProductClickedEvent -> dispatchWeeklyPopularProductClicked(this, event)
                }
            }
        )
    }

    // ========================================================================
    // INTERNAL ACTIONS (show/publish)
    // ========================================================================

    private fun showTopStoreProduct(event: FetchMartTopStoreProductSuccessEvent) {
        // The list holds the event object itself, not its contents. Turning it into model data is
        // left to onItemsFetched and the model.
        onItemsFetched(mutableListOf(event))
    }

    private fun showMonthFeaturedStore(event: FetchMartMonthFeaturedStoreSuccessEvent) {
        onItemsFetched(mutableListOf(event))
    }

    private fun showHotDeals(event: FetchMartHotDealsSuccessEvent) {
        onItemsFetched(mutableListOf(event))
    }

    private fun showFeaturedStores(event: FetchMartFeaturedStoresSuccessEvent) {
        onItemsFetched(mutableListOf(event))
    }

    private fun showWeeklyPopular(event: FetchMartWeeklyPopularSuccessEvent) {
        onItemsFetched(mutableListOf(event))
    }

    private fun publishProductLayoutClick(event: ProductLayoutClickedEvent) {
        // Each of the five click handlers passes 0 to getStoreClickedEvent and reposts the result
        // instead of acting on the click here.
        RxEventBus.post(event.storeModel.getStoreClickedEvent(0))
    }

    private fun publishFeaturedBannerClick(event: MartFeaturedBannerClickedEvent) {
        RxEventBus.post(event.storeModel.getStoreClickedEvent(0))
    }

    private fun publishHotDealClick(event: MartHotDealClickedEvent) {
        RxEventBus.post(event.storeModel.getStoreClickedEvent(0))
    }

    private fun publishFeaturedStoreClick(event: MartFeaturedStoreClickedEvent) {
        RxEventBus.post(event.storeModel.getStoreClickedEvent(0))
    }

    private fun publishWeeklyPopularProductClick(event: MartWeeklyPopularProductClickedEvent) {
        RxEventBus.post(event.storeModel.getStoreClickedEvent(0))
    }

    /**
     * The dispatch functions take the presenter as an argument. Because they sit in the companion
     * object, they can call its private show and publish methods.
     */
    companion object {
        // ====================================================================
        // EVENT DISPATCH (calls internal actions)
        // ====================================================================

        fun dispatchTopStoreProductFetched(presenter: MartPresenter, event: FetchMartTopStoreProductSuccessEvent) {
            presenter.showTopStoreProduct(event)
        }

        fun dispatchMonthFeaturedStoreFetched(presenter: MartPresenter, event: FetchMartMonthFeaturedStoreSuccessEvent) {
            presenter.showMonthFeaturedStore(event)
        }

        fun dispatchHotDealsFetched(presenter: MartPresenter, event: FetchMartHotDealsSuccessEvent) {
            presenter.showHotDeals(event)
        }

        fun dispatchFeaturedStoresFetched(presenter: MartPresenter, event: FetchMartFeaturedStoresSuccessEvent) {
            presenter.showFeaturedStores(event)
        }

        fun dispatchWeeklyPopularFetched(presenter: MartPresenter, event: FetchMartWeeklyPopularSuccessEvent) {
            presenter.showWeeklyPopular(event)
        }

        fun dispatchProductLayoutClicked(presenter: MartPresenter, event: ProductLayoutClickedEvent) {
            presenter.publishProductLayoutClick(event)
        }

        fun dispatchFeaturedBannerClicked(presenter: MartPresenter, event: MartFeaturedBannerClickedEvent) {
            presenter.publishFeaturedBannerClick(event)
        }

        fun dispatchHotDealClicked(presenter: MartPresenter, event: MartHotDealClickedEvent) {
            presenter.publishHotDealClick(event)
        }

        fun dispatchFeaturedStoreClicked(presenter: MartPresenter, event: MartFeaturedStoreClickedEvent) {
            presenter.publishFeaturedStoreClick(event)
        }

        fun dispatchWeeklyPopularProductClicked(presenter: MartPresenter, event: MartWeeklyPopularProductClickedEvent) {
            presenter.publishWeeklyPopularProductClick(event)
        }
    }
}
