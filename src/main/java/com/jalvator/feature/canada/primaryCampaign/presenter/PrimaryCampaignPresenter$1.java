package com.jalvator.feature.canada.primaryCampaign.presenter;

import android.view.View;

import com.jalvator.adapter.PrimaryCampaignAdapter;
import com.jalvator.adapter.PrimaryEssentialsStoreListAdapter;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.event.RequestedAddFavoriteStoreEvent;
import com.jalvator.feature.canada.primaryCampaign.view.PrimaryCampaignView;
import com.jalvator.task.FetchCampaignDataByCampaignId;
import com.jalvator.task.FetchFavoriteStoresCATask;
import com.jalvator.task.FetchPrimaryCampaignTask;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.ViewUtils;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

import rx.functions.Action1;

/**
 * Routes bus events for the campaign screen. Events of any other type are ignored.
 */
class PrimaryCampaignPresenter$1 implements Action1<Object> {

    public final PrimaryCampaignPresenter presenter;

    public PrimaryCampaignPresenter$1(PrimaryCampaignPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object event) {
        if (event instanceof FetchPrimaryCampaignTask.FetchPrimaryCampaignSuccessEvent) {
            presenter.onLoadComplete();

        } else if (event instanceof FetchPrimaryCampaignTask.FetchPrimaryCampaignNoContentEvent) {
            //don't display an error as this means that there is no campaign
            presenter.onLoadComplete();
        } else if (event instanceof FetchPrimaryCampaignTask.FetchPrimaryCampaignFailedEvent) {
            // On a failed fetch, cached stores are still shown before the error state.
            presenter.showStores(presenter.model.getCachedList());
            presenter.showErrorState();
        } else if (event instanceof RequestedAddFavoriteStoreEvent) {
            RequestedAddFavoriteStoreEvent addFavoriteStoreEvent = (RequestedAddFavoriteStoreEvent) event;
            long[] storeIds = addFavoriteStoreEvent.storeIds;
            // The ids are kept on the model so they can be added later: when the data is ready, or
            // when fetching favorites fails. If favorites were already fetched, they are added
            // now.
            presenter.model.favoriteStoreIds = storeIds;
            // Check if fetched already
            boolean isFetched = FavoriteModelManager.favoritesFetched;
            if (isFetched) {
                presenter.addFavoriteStores(storeIds);
            }
        } else if (event instanceof FetchFavoriteStoresCATask.FetchFavoriteStoresFailedEvent) {
            // Add favorite stores when failed to fetch favorite stores
            long[] storeIds = presenter.model.favoriteStoreIds;
            // Adding goes ahead only if ids were requested earlier.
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
            // The flags are set before buildItems, so it adds every store and leaves hasMore
            // false. The show-more views are hidden right away.
            presenter.model.hasMore = false;
            presenter.model.showAll = true;
            if (presenter.view.showMoreContainer != null) {
                ViewUtils.setVisibility(View.GONE, presenter.view.showMoreContainer);
            }
            if (presenter.view.showMoreTextView != null) {
                ViewUtils.setVisibility(View.GONE, presenter.view.showMoreTextView);
            }
            List itemList = presenter.model.buildItems();
            presenter.view.setListItems(itemList);
        } else if (event instanceof PrimaryCampaignAdapter.PrimaryCampaignStoreLogoClickedEvent) {
            PrimaryCampaignAdapter.PrimaryCampaignStoreLogoClickedEvent clickedEvent = (PrimaryCampaignAdapter.PrimaryCampaignStoreLogoClickedEvent) event;
            RxEventBus.post(clickedEvent.store.createStoreClickEvent(presenter.model.getTrackingSourceValue()));
        } else if (event instanceof PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent) {
            PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent clickedEvent = (PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent) event;
            RxEventBus.post(clickedEvent.store.createShopEvent(presenter.view.getHostActivity(), presenter.model.getTrackingSourceValue()));
        }
    }

}
