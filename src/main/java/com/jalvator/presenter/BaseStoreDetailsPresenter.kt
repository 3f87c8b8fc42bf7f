/*
 * Drives a store detail screen from a StoreDetailModel and a BaseStoreDetailView.
 * refreshStoreDetails either relaunches the screen for a deep link or starts the attribute and
 * coupon fetches, then binds the model into the view. Results come back through displayCoupons,
 * showLoadError and showNoCoupons, and sync results arrive through onStoreSyncCompleted. The model
 * is null after the view-only constructor, so every use of it goes through a safe call. onResume
 * asks the model to load, and one integer of the model is carried across saved state.
 */
package com.jalvator.presenter

import android.os.Bundle
import android.view.View

import com.jalvator.R
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.event.RequestedAddFavoriteStoreEvent
import com.jalvator.event.RequestedRemoveFavoriteStoreEvent
import com.jalvator.event.ShowMessageDialogEvent
import com.jalvator.feature.myAccount.favorites.FavoriteApiManager
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.BrowserFactory
import com.jalvator.feature.toolbar.ToolbarFeatureConfig
import com.jalvator.model.StoreDetailModel
import com.jalvator.network.helper.NetworkHelper
import com.jalvator.region.RegionManager
import com.jalvator.task.FetchSimilarStoresTask
import com.jalvator.task.FetchStoreAttributesTask
import com.jalvator.task.FetchStoreCouponsTask
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.BaseStoreDetailView
import com.jalvator.view.DrawerView
import com.jalvator.view.StoreDetailView
import com.jalvator.widget.EmptyView
import com.valvilio.corebase.utils.RxEventBus

/**
 * Subclasses supply showCoupons and may replace launchStoreDetailFragment, refreshStoreDetails and
 * updateDetailView; the lifecycle, sync and page overrides are final.
 */
abstract class BaseStoreDetailsPresenter : BaseCachePresenter {

    /**
     * Typed as the detail view so binding, header and widget members can be used without casting
     * the base view.
     */
    val detailView: BaseStoreDetailView

    @JvmField
    var detailModel: StoreDetailModel? = null

    constructor(view: StoreDetailView) : super(view) {
        detailView = view
        // With no model there is nothing to show, so the not-found dialog and the up-button
        // request are posted at once.
        showStoreNotFound()
    }

    constructor(model: StoreDetailModel, view: BaseStoreDetailView) : super(model, view) {
        detailView = view
        detailModel = model
    }

    final override fun cancelTasks() {
        detailModel?.apply {
            // Nothing is cancelled when there is no model or when isStoreMissing returns true.
            if (!isStoreMissing()) cancelServiceTasks()
        }
    }

    //==============================================================================================
    //Event Handling
    //==============================================================================================

    final override fun onStoreSyncCompleted(event: StoreSyncServiceHelper.StoreSyncCompletedEvent) {
        // Failed syncs are ignored. Because the not-found check comes first, a store id in both
        // lists shows the not-found dialog and is not reloaded.
        when {
            event.isSuccess -> {
                val currentModel = detailModel
                val storeId = currentModel?.storeId
                when {
                    event.notFoundStoreIds.contains(storeId) -> {
                        showStoreNotFound()
                    }
                    event.updatedStoreIds.contains(storeId) -> {
                        currentModel?.loadStoreOrNotify()

                    }

                }
            }
        }
    }

    //==============================================================================================
    //Store Details
    //==============================================================================================

    open fun launchStoreDetailFragment() {
        val fragmentArgs = detailModel?.run {
            // The arguments are built before the fields below are reset, so buildStoreArgs and
            // putStoreExtras read the model's values as they were at launch.
            buildStoreArgs().also { putStoreExtras(it) }
        }
        // After the launch the model no longer holds the coupon, product, url and source values it
        // was opened with.
        detailModel?.apply {
            mplId = 0L
            couponId = 0L
            couponCode = null
            couponDescription = null
            productUrl = null
            storeUrl = null
            hasExclusiveOffer = false
            sourceName = null
        }
        // The launch goes out as a bus event carrying replace-current mode; the browser is created
        // for the current store id, which is null without a model.
        val event = LaunchFragmentEvent(
            R.string.tracking_event_source_value_store_details,
            fragmentArgs,
            BrowserFactory.create(detailModel?.storeId)
        )
            .apply { launchMode = LaunchFragmentEvent.LAUNCH_MODE_REPLACE_CURRENT }
        RxEventBus.post(event)
    }

    open fun refreshStoreDetails() {
        detailModel?.run {
            val isTrackableStore = isStoreTrackable()
            when {
                // A deep link target takes precedence: the screen is relaunched and no fetch
                // starts, though the view below is still bound.
                hasDeepLinkTarget() -> launchStoreDetailFragment()
                // both fetches already done, nothing left to load
                detailsPending && syncPending -> {}
                else -> {
                    // Attributes are fetched only in a supported region; elsewhere detailsPending
                    // is set to true, so later refreshes skip this branch.
                    if (!detailsPending) {
                        when {
                            RegionManager.isSupportedRegion() -> {
                                FetchStoreAttributesTask(storeId).beginServiceTask()
                            }
                            else -> detailsPending = true
                        }
                    }
                    if (!syncPending) {
                        when {
                            // Coupons are fetched when the store is trackable or already has
                            // coupon data, otherwise similar stores; a null store counts as having
                            // no coupon data. Either task is stored in fetchStoreCouponsTask.
                            isTrackableStore || store?.hasCouponData() ?: false ->
                                FetchStoreCouponsTask().also { fetchStoreCouponsTask = it }.beginServiceTask(storeId)

                            else -> FetchSimilarStoresTask().also { fetchStoreCouponsTask = it }.beginServiceTask(storeId)
                        }
                    }
                }
            }
            // The view updates run whatever branch was taken above; the widget fields here are
            // only touched when isAttached is true.
            detailView.apply {
                if (isTrackableStore) {
                    // Trackable stores take the toolbar color as their default background, and an
                    // attached banner is repainted with it right away.
                    defaultBgColor = ToolbarFeatureConfig.toolbarColor()
                    if (isAttached) bannerInfo?.backgroundColor = defaultBgColor
                }
                if (isAttached) viewSwitcher.displayedChild = 1
                bindModel(this@run)
                updateHeader()
                // When offline, the no-internet subheader is shown through an EmptyView and
                // updateDetailView is skipped; when online, the subheader is hidden and the
                // content loads.
                if (!NetworkHelper.isNetworkAvailable()) {
                    if (isAttached) hostActivity()?.let { activity ->
                        noInternetView = findViewInFragment(R.id.noInternetSubheader)!!
                        noInternetView.visibility = View.VISIBLE
                        EmptyView(activity)
                            .show(EmptyView.TYPE_NO_INTERNET, noInternetView)
                    }
                } else {
                    if (isAttached) noInternetView.visibility = View.GONE
                    updateDetailView()
                }
            }
        }
    }

    /** The coupons (or similar stores) of the store arrived: the presenter shows them. */
    protected fun displayCoupons(coupons: List<*>?) {
        // The view is marked COMPLETED only after the list has been handed to showCoupons, for
        // both coupons and similar stores.
        showCoupons(coupons)
        detailView.updateState(EmptyView.ApiRequestStatus.COMPLETED)
    }

    /** Shows the store's coupons in its list; the store detail presenter overrides it. */
    open fun showCoupons(coupons: List<*>?) {
    }

    /** The coupons could not be loaded. */
    protected fun showLoadError() {
        showErrorState()
    }

    /** The store has no coupons. */
    protected fun showNoCoupons() {
        showEmptyState()
    }

    fun showStoreNotFound() {
        // Both are posted as bus events, so the hosting screen shows the dialog and handles the up
        // navigation.
        RxEventBus.post(ShowMessageDialogEvent().apply {
            titleResId = R.string.store_not_found
            messageResId = R.string.store_invalid
        })
        RxEventBus.post(DrawerView.UpButtonRequestedEvent())
    }

    open fun updateDetailView() {
        // Subclasses override this to load more content; the base only asks the view to load.
        detailView.onLoadContent()
    }

    //==============================================================================================
    //Events
    //==============================================================================================

    public override fun subscribeEvents() {
        super.subscribeEvents()
        // PresenterEventAction is built with this presenter and 0 and receives every bus event;
        // its disposable is kept in subscriptions.
        RxEventBus.toObservable().subscribe(PresenterEventAction(this, 0)).apply {
            subscriptions.add(this)
        }
        // The heart's request, handed on by the main screen once the member is signed in.
        RxEventBus.toObservable().subscribe { event ->
            when (event) {
                is RequestedAddFavoriteStoreEvent -> FavoriteApiManager.addFavoriteStores(event.storeIds, R.string.tracking_event_source_value_store_details, false)
                is RequestedRemoveFavoriteStoreEvent -> FavoriteApiManager.removeFavoriteStore(event.storeId)
            }
        }.apply {
            subscriptions.add(this)
        }
    }

    final override fun onPageChanged(position: Int) {
        // The flag is cleared before the base handles the page change.
        detailModel?.rewardLoaded = false
        super.onPageChanged(position)
    }

    //==============================================================================================
    //Lifecycle
    //==============================================================================================

    final override fun onResume() {
        // The bus subscriptions that carry the load steps below are made by the base presenter's resume.
        super.onResume()
        // Runs on every resume, so coming back to the screen loads the store again.
        detailModel?.loadStoreOrNotify()
    }

    final override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        detailModel?.let { model ->
            model.displayOrder = savedInstanceState.getInt("store_logo_color", 0)
            // The view is rebound only when the model already holds a store.
            model.store?.run {
                detailView.apply {
                    bindModel(model)
                    updateHeader()
                }
            }
        }
    }

    final override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // Nothing is written without a model.
        detailModel?.run { outState.putInt("store_logo_color", displayOrder) }
    }

}
