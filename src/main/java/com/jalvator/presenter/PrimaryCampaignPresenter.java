/*
 * Shows a campaign's stores as a list that can be truncated, with a "show more" footer, on top of
 * BaseFeaturedPresenter's loading flow. Fetch results arrive as RxEventBus events: success and
 * no-content end the loading state, while failure redraws from the stores cached in the model
 * before reporting the error. A failed campaign-data lookup falls back to model.fetchCampaign.
 * Favorite changes update the model and refresh the list, and row and logo clicks are reposted as
 * tracked events.
 */
package com.jalvator.presenter;

import android.view.View;

import com.jalvator.R;
import com.jalvator.adapter.PrimaryCampaignAdapter;
import com.jalvator.adapter.PrimaryEssentialsStoreListAdapter;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.event.RequestedAddFavoriteStoreEvent;
import com.jalvator.event.RequestedRemoveFavoriteStoreEvent;
import com.jalvator.model.PrimaryCampaignModel;
import com.jalvator.task.FetchCampaignDataByCampaignId;
import com.jalvator.task.FetchFavoriteStoresCATask;
import com.jalvator.task.FetchPrimaryCampaignTask;
import com.jalvator.util.ArrayHelper;
import com.valvilio.corebase.utils.RxEventBus;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.view.PrimaryCampaignView;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.functions.Action1;

public class PrimaryCampaignPresenter extends BaseFeaturedPresenter<PrimaryCampaignModel, PrimaryCampaignView> {

    private PrimaryCampaignModel model;
    private PrimaryCampaignView view;

    public PrimaryCampaignPresenter(PrimaryCampaignModel model, PrimaryCampaignView view) {
        super(model, view);
        this.model = model;
        this.view = view;
    }

    /**
     * Does nothing unless the view is attached and a model exists. The stores are cached in the
     * model before the rows are built, and the footer with its hidden count is shown only while
     * the model reports truncation.
     */
    @Override
    protected void showCampaigns(List result) {
        if (isViewAttached() && model != null) {
            //cache the new data
            model.setPromotionStores(result);
            view.setItems(model.buildItems());
            if (model.isTruncated()) {
                view.setFooterVisibility(View.VISIBLE);
                view.setShowMoreCount(model.getHiddenCount());
            } else {
                view.setFooterVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void subscribeToEvents() {
        super.subscribeToEvents();

        subscriptions.add(RxEventBus.toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Each event is matched by type, and only the first matching branch runs; events
                // of any other type are ignored.
                if (event instanceof FetchPrimaryCampaignTask.FetchPrimaryCampaignSuccessEvent) {
                    onCampaignFetchSuccess();
                } else if (event instanceof FetchPrimaryCampaignTask.FetchPrimaryCampaignNoContentEvent) {
                    onCampaignNoContent();
                } else if (event instanceof FetchPrimaryCampaignTask.FetchPrimaryCampaignFailedEvent) {
                    onCampaignFetchFailed();
                } else if (event instanceof RequestedAddFavoriteStoreEvent) {
                    onFavoriteStoreAdded((RequestedAddFavoriteStoreEvent) event);
                } else if (event instanceof RequestedRemoveFavoriteStoreEvent) {
                    onFavoriteStoreRemoved((RequestedRemoveFavoriteStoreEvent) event);
                } else if (event instanceof FetchFavoriteStoresCATask.FetchFavoriteStoresFailedEvent) {
                    onFavoriteStoresFailed();
                } else if (event instanceof PrimaryEssentialsStoreListAdapter.PrimaryEssentialsStoreLayoutClickedEvent) {
                    onPrimaryEssentialsStoreClicked((PrimaryEssentialsStoreListAdapter.PrimaryEssentialsStoreLayoutClickedEvent) event);
                } else if (event instanceof FetchCampaignDataByCampaignId.FetchCampaignDataFailureEvent) {
                    onCampaignDataFailed();
                } else if (event instanceof PrimaryCampaignView.CampaignShowMoreClickedEvent) {
                    onShowMoreClicked();
                } else if (event instanceof PrimaryCampaignAdapter.PrimaryCampaignStoreLogoClickedEvent) {
                    onStoreLogoClicked((PrimaryCampaignAdapter.PrimaryCampaignStoreLogoClickedEvent)event);
                } else if (event instanceof PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent) {
                    onPrimaryCampaignLayoutClicked((PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent)event);
                }
            }
        }));
    }

    /** The tab has no list yet: shows what is cached, then fetches the campaign. */
    @Override
    protected void onDataRequested() {
        super.onDataRequested();
        model.fetchData();
    }

    /** The campaign's rows are built from its stores (see {@link #showCampaigns}). */
    @Override
    protected void showData(List data) {
        showCampaigns(data);
    }

    /**
     * The cached stores are drawn only once the view is ready. Favorite ids are then reapplied
     * whenever the model holds a non-empty array.
     */
    @Override
    protected void loadData() {
        if (isViewReady()) {
            showCampaigns(model.getPromotionStores());
        }

        long[] storeIds = model.getFavoriteStoreIds();
        if (!ArrayHelper.isEmpty(storeIds)) {
            saveFavoriteStores(storeIds);
        }
    }

    /**
     * Sets the campaign error text before delegating, but only when the view is ready; otherwise
     * nothing happens.
     */
    @Override
    public void showContent() {
        if (isViewReady()) {
            view.setErrorMessage(R.string.campaign_error_message);
            super.showContent();
        }
    }

    /**
     * Instead of calling the base error handling, this sets the campaign error text and ends the
     * loading state.
     */
    @Override
    protected void showError() {
        if (isViewReady()) {
            view.setErrorMessage(R.string.campaign_error_message);
            finishLoading();
        }
    }

    /**
     * Acts only when the sync brought updates. The second setItems replaces the rows built by
     * showCampaigns, so the list ends up with model.getCampaignItems().
     */
    @Override
    protected void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        if (event.hasUpdates()) {
            showCampaigns(model.getPromotionStores());
            view.setItems(model.getCampaignItems());
        }
    }

    /**
     * After logout the rows are rebuilt from the cached stores so user-specific state is redrawn.
     */
    @Subscribe
    public void onUserLoggedOutEvent(UserAccount.UserLoggedOutEvent event) {
        showCampaigns(model.getPromotionStores());
    }

    private void onCampaignFetchSuccess() {
        finishLoading();
    }

    private void onCampaignNoContent() {
        finishLoading();
    }

    /**
     * Cached stores are shown before the failure is reported, so the list keeps whatever was
     * loaded earlier.
     */
    private void onCampaignFetchFailed() {
        showCampaigns(model.getPromotionStores());
        onRequestFailed();
    }

    /**
     * When campaign data can't be fetched by id, the whole campaign is requested again through the
     * model.
     */
    private void onCampaignDataFailed() {
        model.fetchCampaign();
    }

    /**
     * Even if the favorite fetch fails, favorite ids already held by the model are reapplied; an
     * empty array is skipped.
     */
    private void onFavoriteStoresFailed() {
        long[] storeIds = model.getFavoriteStoreIds();
        if (!ArrayHelper.isEmpty(storeIds)) {
            saveFavoriteStores(storeIds);
        }
    }

    private void onPrimaryEssentialsStoreClicked(PrimaryEssentialsStoreListAdapter.PrimaryEssentialsStoreLayoutClickedEvent event) {
        RxEventBus.post(event.getStoreModel().createClickEvent(model.getSourceResId(), model.getDefaultPosition()));
    }

    private void onPrimaryCampaignLayoutClicked(PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent event) {
        RxEventBus.post(event.getStoreModel().createTrackedClickEvent(view.getActivity(), model.getTrackingId(), model.getSourceResId(), model.getDefaultPosition()));
    }

    /**
     * Ids are always stored in the model, but they are applied to the list only when
     * FavoriteModelManager says favorites should sync.
     */
    private void onFavoriteStoreAdded(RequestedAddFavoriteStoreEvent event) {
        //update the campaign favorites cache
        long[] storeIds = event.getStoreIds();
        model.setFavoriteStoreIds(storeIds);
        if (FavoriteModelManager.shouldSyncFavorites()) {
            saveFavoriteStores(storeIds);
        }
    }


    private void onStoreLogoClicked(PrimaryCampaignAdapter.PrimaryCampaignStoreLogoClickedEvent event) {
        event.getStoreModel().handleLogoClick(model.getDefaultPosition());
    }

    /**
     * Unlike onFavoriteStoreAdded, this does not set the model's id array; it only adds the
     * favorites and redraws.
     */
    private void saveFavoriteStores(long[] storeIds) {
        model.addFavorites(storeIds);
        refreshList();
    }

    private void onFavoriteStoreRemoved(RequestedRemoveFavoriteStoreEvent event) {
        model.addFavorite(event.getStoreId());
        refreshList();
    }

    /**
     * Both flags must change before buildItems so the rebuilt list contains every store; the
     * footer is hidden because nothing is left to reveal.
     */
    protected void onShowMoreClicked() {
        model.setTruncated(false);
        model.setShowAll(true);

        view.setFooterVisibility(View.GONE);
        view.setItems(model.buildItems());
    }
}
