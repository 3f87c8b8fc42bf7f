/*
 * Drives the all-stores list. It fills the view from the model only when both the store cache and
 * the category cache report ready, and it filters that list by search text. Start, resume and the
 * first category sync all lead to the same ready check, so a load skipped early is retried later.
 * One RxEventBus subscription routes search changes, the first sync and row taps by event type,
 * and each tap becomes a tracking click event posted back on the bus.
 */
package com.jalvator.presenter;

import com.jalvator.adapter.AllStoresAdapter;
import com.jalvator.cache.StoreCategoryManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.event.SearchQueryChangedEvent;
import com.jalvator.model.AllStoresModel;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.AllStoresView;

import rx.functions.Action1;

public class AllStoresPresenter extends BaseCachePresenter
{
    private AllStoresModel model;
    private AllStoresView view;

    public AllStoresPresenter(AllStoresModel model, AllStoresView view)
    {
        super(model, view);

        this.model = model;
        this.view = view;
    }

    /**
     * Loads the stores once both the store and the category caches are ready.
     */
    @Override
    public void loadWhenCachesReady()
    {
        // If either cache is not ready, nothing is shown yet; the first-sync event, or the next
        // start or resume, runs this check again.
        if (StoreModelManager.isCacheReady() && StoreCategoryManager.isCacheReady())
        {
            onCachesLoaded();
        }
    }

    @Override
    public void reload()
    {
        loadWhenCachesReady();
    }

    /**
     * Listen for events
     */
    @Override
    protected void subscribeEvents()
    {
        super.subscribeEvents();
        // This subscription is added to the inherited subscriptions after the base ones are set
        // up; events of any other type match no branch and are ignored.
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>()
        {
            @Override
            public void call(Object event)
            {
                if (event instanceof SearchQueryChangedEvent)
                {
                    applySearchQuery((SearchQueryChangedEvent) event);
                }
                else if (event instanceof StoreCategoryManager.StoreCategoryManagerFirstSyncEvent)
                {
                    onFirstSync();
                }
                else if (event instanceof AllStoresAdapter.AllStoresLayoutClickedEvent)
                {
                    trackStoreClick((AllStoresAdapter.AllStoresLayoutClickedEvent) event);
                }
            }
        }));
    }

    @Override
    protected void onStart()
    {
        reload();
    }

    @Override
    protected void onResume()
    {
        // The base subscribes to the buses (the search query, the first category sync, the row taps).
        super.onResume();
        reload();
    }

    private void onFirstSync()
    {
        loadWhenCachesReady();
    }

    protected void applySearchQuery(SearchQueryChangedEvent event)
    {
        if (model != null && view != null)
        {
            String query = event.getQuery();
            // A null query counts as empty and whitespace is trimmed, so "  pizza " searches for
            // "pizza", while "   " becomes "" and restores the full list.
            String searchQuery = query != null ? query.trim() : "";
            view.setSearchQuery(searchQuery);
            if (!searchQuery.isEmpty())
            {
                // The showAll flag tracks which list is shown: false for search results, true for
                // the full list.
                model.setShowAll(false);
                view.showStores(model.searchStores(searchQuery));
            }
            else
            {
                model.setShowAll(true);
                view.showStores(model.getStores());
            }
        }
    }

    /** Both caches are ready: the list shows the category's stores. */
    private void onCachesLoaded()
    {
        view.showStores(model.getStores());
    }

    public void resetView()
    {
        view.resetSearch();
    }

    private void trackStoreClick(AllStoresAdapter.AllStoresLayoutClickedEvent event)
    {
        // The model's tracking data is paired with its title resource id, so the posted click
        // event carries the list's context.
        TrackingData trackingData = new TrackingData(model.getTrackingData(), model.getTitleResId());
        RxEventBus.post(event.getStore().createClickEvent(trackingData));
    }
}
