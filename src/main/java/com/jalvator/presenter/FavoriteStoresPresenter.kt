/*
 * Presents the user's favorite stores, choosing between the stored list, an empty list and an
 * empty-state event based on whether stores are loaded and the user is logged in. Refresh
 * requests, logout and session refresh all go through refreshFavoriteStores. When store sync is
 * supported and favorite ids exist, it first collects a rewards flow from the model and shows
 * stores only after a success. Otherwise it shows them at once.
 */
package com.jalvator.presenter

import androidx.lifecycle.lifecycleScope
import com.jalvator.cache.FavoriteModelManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.UserAccount
import com.jalvator.model.FavoriteStoresModel
import com.jalvator.service.storesync.config.StoreSyncFeatureConfig
import com.jalvator.task.FetchFavoriteStoresCATask
import com.jalvator.util.ArrayHelper
import com.jalvator.view.FavoriteStoresView
import com.jalvator.widget.EmptyView
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.corebase.utils.RxEventBus
import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class FavoriteStoresPresenter(private val model: FavoriteStoresModel, private val view: FavoriteStoresView) :
    BaseFeaturedPresenter<FavoriteStoresModel, FavoriteStoresView>(model, view) {

    override fun onRefreshRequested() {
        refreshFavoriteStores()
    }

    /**
     * Pushes the current list without the login or loaded checks that showFavoriteStores applies.
     */
    override fun onDataRequested() {
        prepareView()
        view.setFavoriteStores(FavoriteStoreList.getFavoriteStores())
    }

    fun showFavoriteStores() {
        // Until stores are loaded, the view gets neither a list nor a status change.
        if (StoreModelManager.storesLoaded) {
            if (UserAccount.getInstance().isLoggedIn()) {
                val favoriteStores = FavoriteStoreList.getFavoriteStores()
                // An empty list still reaches the view; the event is posted in addition.
                if (ArrayHelper.isEmpty(favoriteStores)) {
                    RxEventBus.post(FetchFavoriteStoresCATask.FavoritesEmptyStateEvent())
                }
                view.setFavoriteStores(favoriteStores)
            } else {
                RxEventBus.post(FetchFavoriteStoresCATask.FavoritesEmptyStateEvent())
                view.setFavoriteStores(arrayListOf())
            }
            view.setApiRequestStatus(EmptyView.ApiRequestStatus.COMPLETED)
        }
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // Only logout events are acted on; other bus events are ignored.
        subscriptions.add(RxEventBus.toObservable().subscribe { event ->
            if (event is UserAccount.UserLoggedOutEvent) {
                onUserLoggedOutEvent(event)
            }
        })
    }

    @Subscribe
    fun onUserLoggedOutEvent(event: UserAccount.UserLoggedOutEvent?) {
        refreshFavoriteStores()
    }

    override fun onSessionRefresh() {
        refreshFavoriteStores()
    }

    override fun refreshFavoriteStores() {
        val isStoreSyncEnabled = StoreSyncFeatureConfig.isFeatureSupported()
        // With no favorite ids, the rewards fetch is skipped even when sync is supported.
        if (isStoreSyncEnabled && FavoriteModelManager.favoriteStoreIds.get().isNotEmpty()) {
            Timber.d("StoreSync: refreshFavoriteStoreRewards() called")
            // The collection runs in the fragment view's lifecycle scope, so it is cancelled when
            // that view is destroyed.
            val owner = view.getFragment()
            model.fetchFavoriteStoreRewards()
                .onEach { apiResult ->
                    Timber.d("StoreSync: Update Favorite Store Rewards result: $apiResult")
                    when (apiResult) {
                        is ApiResult.Success -> {
                            showFavoriteStores()
                        }
                        is ApiResult.Failure -> {
                            RxEventBus.post(FetchFavoriteStoresCATask.FavoritesEmptyStateEvent())
                            Timber.e("StoreSync: Failed to update favorite store rewards: ${apiResult.error.message}")
                        }
                        is ApiResult.Loading -> {
                            Timber.d("StoreSync: Loading state")
                        }
                    }
                }
                .catch { throwable ->
                    Timber.e("StoreSync: Unexpected Error occurred while update Favorite Store Rewards: ${throwable.message}")
                }
                .launchIn(owner.viewLifecycleOwner.lifecycleScope)
        } else {
            showFavoriteStores()
        }
    }
}
