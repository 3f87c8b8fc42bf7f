/*
 * Drives the primary campaign screen. showStores records the given list as the model's listData,
 * rebuilds the rows through buildItems, and shows or hides the show-more control from hasMore and
 * hiddenCount. A bus router handles several events: it completes or fails the load on fetch
 * results, and falls back to the primary campaign fetch when a campaign-by-id fetch fails. It also
 * expands the list on show-more and turns store clicks into tracked click or shop events.
 * Favourite-store requests wait in the model until favourites have been fetched, the data is
 * ready, or the favourites fetch fails. The model and view fields must be set after construction,
 * because these methods use them rather than the base-class references.
 */
package com.jalvator.feature.canada.primaryCampaign.presenter;

import android.view.View;

import com.jalvator.R;
import com.jalvator.adapter.PrimaryCampaignAdapter;
import com.jalvator.adapter.PrimaryEssentialsStoreListAdapter;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.event.RequestedAddFavoriteStoreEvent;
import com.jalvator.feature.canada.hotDeals.presenter.HotDealsPresenter;
import com.jalvator.feature.canada.primaryCampaign.model.PrimaryCampaignModel;
import com.jalvator.feature.canada.primaryCampaign.view.PrimaryCampaignView;
import com.jalvator.feature.myAccount.favorites.FavoriteApiManager;
import com.jalvator.model.BaseModel;
import com.jalvator.presenter.BaseFeaturedPresenter;
import com.jalvator.task.FetchCampaignDataByCampaignId;
import com.jalvator.task.FetchFavoriteStoresCATask;
import com.jalvator.task.FetchPrimaryCampaignTask;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.view.BaseListView;
import com.jalvator.view.BaseView;
import com.jalvator.view.FragmentView;
import com.jalvator.widget.EmptyView;
import com.valvilio.corebase.utils.RxEventBus;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PrimaryCampaignPresenter extends BaseFeaturedPresenter {

    /**
     * showStores does nothing when model is null, but the other handlers use model and view
     * directly.
     */
    public PrimaryCampaignModel model;
    public PrimaryCampaignView view;

    public PrimaryCampaignPresenter(BaseModel model, BaseView view) {
        super(model, view);
    }

    @Override
    public final void subscribeEvents() {
        super.subscribeEvents();
        Subscription subscription = RxEventBus.toObservable().subscribe(new BusEventRouter(this));
        subscriptions.add(subscription);
    }

    @Override
    public final void onLoadError() {
        // Errors are reported with a toast and then treated as a finished load.
        if (!((Object) this instanceof HotDealsPresenter)) {
            FragmentView.showToast(R.string.api_error);
            onLoadComplete();
        }
    }

    @Override
    public final void onLoadFailed() {
        if (!((Object) this instanceof HotDealsPresenter)) {
            FragmentView.showToast(R.string.api_error);
            if (!((Object) this instanceof HotDealsPresenter)) {
                onLoadComplete();
            }
        }
    }

    @Override
    public final void onDataReady() {
        if (!((Object) this instanceof HotDealsPresenter)) {
            showStores(model.getCachedList());
        }

        // Favourite ids queued before the data arrived are submitted now.
        long[] storeIds = model.favoriteStoreIds;
        if (!ArrayHelper.isEmptyArray(storeIds)) {
            addFavoriteStores(storeIds);
        }
    }

    @Override
    public final void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        if (event.isSuccess()) {
            List storeList = model.getCachedList();
            showStores(storeList);
            EmptyView.ApiRequestStatus status = model.getApiRequestStatus();
            view.updateEmptyView(status);
        }
    }

    /**
     * Sends the ids with the sales-promo tracking source and then calls onFavoritesRequested.
     */
    public final void addFavoriteStores(long[] storeIds) {
        FavoriteApiManager.getInstance();
        FavoriteApiManager.addFavorites(storeIds, R.string.tracking_event_source_value_sales_promo);
        onFavoritesRequested();
    }

    @Override
    public final void showStores(List storeList) {
        // Only list-based views are updated; for any other view the call has no effect.
        if (baseView instanceof BaseListView) {
            PrimaryCampaignModel model = this.model;
            if (model != null) {
                // listData is set on the model, but buildItems reads the store cache itself, so
                // the rows follow the cache rather than the list passed in.
                model.listData = storeList;
                List list = model.buildItems();
                PrimaryCampaignView view = this.view;
                view.setListItems(list);
                // For example, with 45 stores and no showAll, the control is shown, and its text
                // uses the plural form for 15 hidden stores.
                if (model.hasMore) {
                    if (view.showMoreContainer != null) {
                        ViewUtils.setVisibility(View.VISIBLE, view.showMoreContainer);
                    }
                    if (view.showMoreTextView != null) {
                        ViewUtils.setVisibility(View.VISIBLE, view.showMoreTextView);
                    }
                    int hideCount = model.hiddenCount;
                    TextViewHelper.setText(view.showMoreTextView, StringHelper.getQuantityString(R.plurals.primary_campaign_show_more, hideCount, hideCount), true);
                } else {
                    if (view.showMoreContainer != null) {
                        ViewUtils.setVisibility(View.GONE, view.showMoreContainer);
                    }
                    if (view.showMoreTextView != null) {
                        ViewUtils.setVisibility(View.GONE, view.showMoreTextView);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onUserLoggedOutEvent(UserAccount.UserLoggedOutEvent userLoggedOutEvent) {
        List storeList = model.getCachedList();
        showStores(storeList);
    }

    static class BusEventRouter implements Action1<Object> {

        public final PrimaryCampaignPresenter presenter;

        public BusEventRouter(PrimaryCampaignPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void call(Object event) {
            if (event instanceof FetchPrimaryCampaignTask.FetchPrimaryCampaignSuccessEvent) {
                // A successful fetch completes the load; the rows are rebuilt later through
                // onDataReady or a store sync.
                presenter.onLoadComplete();

            } else if (event instanceof FetchPrimaryCampaignTask.FetchPrimaryCampaignNoContentEvent) {
                //don't display an error as this means that there is no campaign
                presenter.onLoadComplete();
            } else if (event instanceof FetchPrimaryCampaignTask.FetchPrimaryCampaignFailedEvent) {
                // The cached stores stay visible under the error state.
                presenter.showStores(presenter.model.getCachedList());
                presenter.showErrorState();
            } else if (event instanceof RequestedAddFavoriteStoreEvent) {
                RequestedAddFavoriteStoreEvent addFavoriteStoreEvent = (RequestedAddFavoriteStoreEvent) event;
                long[] storeIds = addFavoriteStoreEvent.storeIds;
                // The ids are stored first so that onDataReady or a failed favourites fetch can
                // still submit them if favourites are not fetched yet.
                presenter.model.favoriteStoreIds = storeIds;
                // Check if fetched already
                boolean isFetched = FavoriteModelManager.favoritesFetched;
                // If favourites have not been fetched yet, submission waits for one of the later
                // triggers.
                if (isFetched) {
                    presenter.addFavoriteStores(storeIds);
                }
            } else if (event instanceof FetchFavoriteStoresCATask.FetchFavoriteStoresFailedEvent) {
                // Add favorite stores when failed to fetch favorite stores
                long[] storeIds = presenter.model.favoriteStoreIds;
                // Nothing is sent when no request is queued.
                if (!ArrayHelper.isEmptyArray(storeIds)) {
                    presenter.addFavoriteStores(storeIds);
                }
            } else if (event instanceof PrimaryEssentialsStoreListAdapter.PrimaryEssentialsStoreLayoutClickedEvent) {
                PrimaryEssentialsStoreListAdapter.PrimaryEssentialsStoreLayoutClickedEvent clickedEvent = (PrimaryEssentialsStoreListAdapter.PrimaryEssentialsStoreLayoutClickedEvent) event;
                RxEventBus.post(clickedEvent.store.createStoreClickEvent(presenter.model.getTrackingSourceValue()));
            } else if (event instanceof FetchCampaignDataByCampaignId.FetchCampaignDataFailureEvent) {
                // Fall back to the primary campaign request
                presenter.model.serviceTask = new FetchPrimaryCampaignTask();
                ((FetchPrimaryCampaignTask) presenter.model.serviceTask).beginServiceTask();
            } else if (event instanceof PrimaryCampaignView.CampaignShowMoreClickedEvent) {
                // Expanding sets showAll so that buildItems lists every store. It also hides the
                // control at once instead of going through showStores.
                presenter.model.hasMore = false;
                presenter.model.showAll = true;
                if (presenter.view.showMoreContainer != null) {
                    ViewUtils.setVisibility(View.GONE, presenter.view.showMoreContainer);
                }
                if (presenter.view.showMoreTextView != null) {
                    ViewUtils.setVisibility(View.GONE, presenter.view.showMoreTextView);
                }
                // The rows are rebuilt straight from the cache; listData is left as it was.
                List itemList = presenter.model.buildItems();
                presenter.view.setListItems(itemList);
            } else if (event instanceof PrimaryCampaignAdapter.PrimaryCampaignStoreLogoClickedEvent) {
                PrimaryCampaignAdapter.PrimaryCampaignStoreLogoClickedEvent clickedEvent = (PrimaryCampaignAdapter.PrimaryCampaignStoreLogoClickedEvent) event;
                RxEventBus.post(clickedEvent.store.createStoreClickEvent(presenter.model.getTrackingSourceValue()));
            } else if (event instanceof PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent) {
                PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent clickedEvent = (PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent) event;
                // Layout clicks post a shop event built with the host activity, while logo clicks
                // post only a store click event.
                RxEventBus.post(clickedEvent.store.createShopEvent(presenter.view.getHostActivity(), presenter.model.getTrackingSourceValue()));
            }
        }

    }

}
