/*
 * Lets a new user choose favorite stores during onboarding. The store list appears once
 * StoreModelManager is loaded, through refreshIfStoresLoaded, the first-sync event or a successful
 * sync. The search bar's expand and collapse hide and show the checkmark, and its query filters
 * the list. Add and remove taps change the model's favorite set and refresh the header and
 * selection. The checkmark sends the favorites to FavoriteApiManager and then opens the model's
 * next activity whether or not that succeeded.
 */
package com.jalvator.presenter;

import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.R;
import com.jalvator.adapter.OnboardingFavoritesAdapter;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.event.SearchQueryChangedEvent;
import com.jalvator.event.SearchViewCollapsedEvent;
import com.jalvator.event.SearchViewExpandedEvent;
import com.jalvator.model.OnboardingFavoritesModel;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.managers.FavoriteApiManager;
import com.jalvator.util.managers.FavoriteApiManager.FavoriteStoresCallback;
import com.jalvator.view.OnboardingFavoritesView;
import com.jalvator.widget.EmptyView;

import java.util.Set;

import rx.functions.Action1;

public class OnboardingFavoritesPresenter extends BaseActivityPresenter
{
    /**
     * Holds the store list, the chosen favorite IDs, the search state and the intent for the next
     * screen.
     */
    private OnboardingFavoritesModel model;

    private OnboardingFavoritesView view;

    public OnboardingFavoritesPresenter(OnboardingFavoritesModel model, OnboardingFavoritesView view)
    {
        super(view);
        this.model = model;
        this.view = view;
    }

    @Override
    protected void subscribeEvents()
    {
        super.subscribeEvents();
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>()
        {
            @Override
            public void call(Object event)
            {
                if (event instanceof StoreModelManager.StoreModelManagerFirstSyncEvent)
                {
                    onFirstSyncCompleted();
                }
                else if (event instanceof StoreSyncServiceHelper.StoreSyncCompletedEvent)
                {
                    onStoreSyncCompleted((StoreSyncServiceHelper.StoreSyncCompletedEvent) event);
                }
                else if (event instanceof SearchViewExpandedEvent)
                {
                    onSearchExpanded();
                }
                else if (event instanceof SearchViewCollapsedEvent)
                {
                    onSearchCollapsed();
                }
                else if (event instanceof SearchQueryChangedEvent)
                {
                    onSearchQueryChanged((SearchQueryChangedEvent) event);
                }
                else if (event instanceof OnboardingFavoritesAdapter.OnboardingAddFavoritesClickedEvent)
                {
                    onAddFavoriteClicked((OnboardingFavoritesAdapter.OnboardingAddFavoritesClickedEvent) event);
                }
                else if (event instanceof OnboardingFavoritesAdapter.OnboardingRemoveFavoritesClickedEvent)
                {
                    onRemoveFavoriteClicked((OnboardingFavoritesAdapter.OnboardingRemoveFavoritesClickedEvent) event);
                }
                else if (event instanceof OnboardingFavoritesView.OnboardingCheckmarkClickedEvent)
                {
                    onCheckmarkClicked();
                }
            }
        }));
    }

    /**
     * Shows the list only when stores are already loaded; otherwise the sync events call
     * showStoreList later.
     */
    public void refreshIfStoresLoaded()
    {
        if (StoreModelManager.isLoaded())
        {
            showStoreList();
        }
    }

    /**
     * Sends the current favorites with no callback, so nothing follows the request.
     */
    public void refreshFavorites()
    {
        fetchFavorites(null);
    }

    private void fetchFavorites(FavoriteStoresCallback callback)
    {
        Set<Long> favoriteStoreIds = model.getFavoriteStoreIds();
        // An empty selection makes no API call; the callback's onFailure is called directly so
        // that the checkmark flow still moves on.
        if (!ArrayHelper.isEmpty(favoriteStoreIds))
        {
            // The ID set is converted to a long array, and the onboarding-favorites screen name
            // goes with the request.
            FavoriteApiManager.addFavoriteStores(false, ArrayHelper.toLongArray(favoriteStoreIds), R.string.screen_name_onboarding_favorites, callback);
        }
        else if (callback != null)
        {
            callback.onFailure();
        }
    }

    private void showStoreList()
    {
        if (model != null)
        {
            view.setStores(model.getStores());
            // COMPLETED is set together with the list.
            view.setRequestStatus(EmptyView.ApiRequestStatus.COMPLETED);
        }
    }

    private void onFirstSyncCompleted()
    {
        refreshIfStoresLoaded();
    }

    private void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event)
    {
        // A failed sync leaves the current list on screen.
        if (event.isSuccessful())
        {
            showStoreList();
        }
    }

    private void onSearchExpanded()
    {
        view.setCheckmarkVisible(false);
    }

    private void onSearchCollapsed()
    {
        view.setCheckmarkVisible(true);
    }

    private void onSearchQueryChanged(SearchQueryChangedEvent event)
    {
        String query = event.getQuery();
        // The query is trimmed first. For example "  " counts as empty and restores the full list,
        // while " abc " searches for "abc" with showAll off.
        if (query != null && !query.trim().isEmpty())
        {
            model.setShowAll(false);
            view.setStores(model.searchStores(query.trim()));
        }
        else
        {
            model.setShowAll(true);
            view.setStores(model.getStores());
        }
    }

    private void onAddFavoriteClicked(OnboardingFavoritesAdapter.OnboardingAddFavoritesClickedEvent event)
    {
        // Header text and selection are re-read from the model after each change, so the view
        // always mirrors the model's set.
        model.addFavorite(event.getStoreId());
        view.setHeaderText(model.getSummaryText());
        view.setSelectedStoreIds(model.getFavoriteStoreIds());
    }

    private void onRemoveFavoriteClicked(OnboardingFavoritesAdapter.OnboardingRemoveFavoritesClickedEvent event)
    {
        model.removeFavorite(event.getStoreId());
        view.setHeaderText(model.getSummaryText());
        view.setSelectedStoreIds(model.getFavoriteStoreIds());
    }

    private void onCheckmarkClicked()
    {
        // Both outcomes lead to the same navigation, so a failed save does not keep the user on
        // this screen.
        fetchFavorites(new FavoriteStoresCallback()
        {
            @Override
            public void onSuccess()
            {
                updateStoreList();
            }

            @Override
            public void onFailure()
            {
                updateStoreList();
            }
        });
    }

    private void updateStoreList()
    {
        AppCompatActivity activity = view.getActivity();
        // With no activity, navigation is skipped.
        if (activity != null)
        {
            view.startActivityAndFinish(model.createIntent(activity));
        }
    }

    /**
     * Gives the same intent that the checkmark path starts.
     */
    public Intent buildIntent(AppCompatActivity activity)
    {
        return model.createIntent(activity);
    }
}
