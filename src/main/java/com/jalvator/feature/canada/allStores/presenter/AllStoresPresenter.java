/*
 * Drives the all-stores screen by waiting until both the store cache and the first category sync
 * are done before loading, and by answering events from the app-wide RxEventBus. Search query
 * events filter the model's current stores in memory and push the result straight to the view,
 * while an empty query restores the full list. Store clicks from the adapter come back through the
 * bus and are reposted as the store's own click event with the model's tracking data. The fragment
 * fills allStoresModel and allStoresView after construction, and the event handler checks both for
 * null before use.
 */
package com.jalvator.feature.canada.allStores.presenter;

import com.jalvator.cache.StoreCategoryManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.SearchQueryChangedEvent;
import com.jalvator.feature.canada.allStores.model.AllStoresModel;
import com.jalvator.feature.canada.allStores.view.AllStoresAdapter;
import com.jalvator.feature.canada.allStores.view.AllStoresView;
import com.jalvator.model.BaseModel;
import com.jalvator.presenter.BaseCachePresenter;
import com.jalvator.view.BaseView;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class AllStoresPresenter extends BaseCachePresenter
{

    /**
     * Set by the fragment right after construction to the same model and view objects passed to
     * the constructor.
     */
    public AllStoresModel allStoresModel;
    public AllStoresView allStoresView;

    public AllStoresPresenter(BaseModel model, BaseView view)
    {
        super(model, view);
    }

    @Override
    public final void subscribe()
    {
        super.subscribe();
        final AllStoresPresenter presenter = this;
        Subscription subscription = RxEventBus.toObservable()
                .subscribe(new Action1<Object>()
                {
                    @Override
                    public void call(Object event)
                    {
                        if (event instanceof SearchQueryChangedEvent)
                        {
                            SearchQueryChangedEvent searchQueryChangedEvent = (SearchQueryChangedEvent) event;
                            if (presenter.allStoresModel != null)
                            {
                                if (presenter.allStoresView != null)
                                {
                                    String query = searchQueryChangedEvent.query;
                                    // A null query counts as empty, and surrounding spaces are
                                    // trimmed, so a query of only spaces also restores the full
                                    // list.
                                    String searchQuery = query != null ? query.trim() : "";
                                    if (!searchQuery.isEmpty())
                                    {
                                        // Mode is switched before filtering, so clicks made during
                                        // the search are tracked as search mode.
                                        presenter.allStoresModel.allStoresMode = false;

                                        //Searching
                                        List<StoreModel> exactSearchResultList = new ArrayList<>();
                                        List<StoreModel> partialSearchResultList = new ArrayList<>();
                                        // Searches only the current category's stores, because
                                        // getStores is scoped by the model's category id.
                                        final List<StoreModel> storeModelList = presenter.allStoresModel.getStores();
                                        if (!storeModelList.isEmpty())
                                        {
                                            for (StoreModel storeModel : storeModelList)
                                            {
                                                String storeName = storeModel.name;
                                                if (storeName != null)
                                                {
                                                    storeName = storeName.trim();
                                                    storeName = storeName.toLowerCase();
                                                    // Case-insensitive prefix match on the trimmed name:
                                                    // query "bu" matches "Burger Place".
                                                    if (storeName.startsWith(searchQuery.toLowerCase()))
                                                    {
                                                        exactSearchResultList.add(storeModel);
                                                    }
                                                    else
                                                    {
                                                        //Finding search results from the middle of store names, word by word.
                                                        final String lowerCaseQuery = searchQuery.toLowerCase();
                                                        // Splitting on runs of non-word characters turns
                                                        // "best buy" into [best, buy] and "toys-r-us" into
                                                        // [toys, r, us]; words from index 1 on are tested
                                                        // because index 0 is the name's own start, already
                                                        // covered by the prefix test, so "bu" adds "Best
                                                        // Buy" here.
                                                        final String[] wordsInName = storeName.split("\\W+");
                                                        // With the break at the end, the word scan runs once
                                                        // per store whose name has at least two characters,
                                                        // and the inner break keeps a store from being added
                                                        // twice.
                                                        for (int i = 1; i < storeName.length(); i++)
                                                        {
                                                            for (int j = 1; j <= wordsInName.length - 1; j++)
                                                            {
                                                                if (wordsInName[j].startsWith(lowerCaseQuery))
                                                                {
                                                                    partialSearchResultList.add(storeModel);
                                                                    break;
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                            //Prefix matches first, then matches inside the name
                                            exactSearchResultList.addAll(partialSearchResultList);
                                        }
                                        // For query "bu" the view gets [Burger Place, Best Buy]:
                                        // prefix matches in model order, then word matches.
                                        presenter.allStoresView.setItems(exactSearchResultList);
                                    }
                                    else
                                    {
                                        presenter.allStoresModel.allStoresMode = true;
                                        presenter.allStoresView.setItems(presenter.allStoresModel.getStores());
                                    }
                                }
                            }
                        }
                        else if (event instanceof StoreCategoryManager.StoreCategoryManagerFirstSyncEvent)
                        {
                            // The first category sync can finish after the caches, so this is
                            // another point at which loading may become possible.
                            presenter.loadWhenReady();
                        }
                        else if (event instanceof AllStoresAdapter.AllStoresLayoutClickedEvent)
                        {
                            AllStoresAdapter.AllStoresLayoutClickedEvent storeClickedEvent = (AllStoresAdapter.AllStoresLayoutClickedEvent) event;
                            // The adapter posts only the bare store; the presenter adds the
                            // model's tracking data before reposting it as the store's click
                            // event.
                            RxEventBus.post(storeClickedEvent.store.createClickedEvent(presenter.allStoresModel.getTrackingData()));
                        }
                    }
                });
        // Kept in subscriptions so it shares the lifetime of the presenter's other subscriptions.
        subscriptions.add(subscription);
    }

    @Override
    public final void onCacheLoaded()
    {
        loadWhenReady();
    }

    @Override
    public final void onCacheUpdated()
    {
        loadWhenReady();
    }

    @Override
    public final void onCategoriesLoaded()
    {
        loadWhenReady();
    }

    /**
     * Every load trigger ends here, and loadData runs only once both the store cache and the first
     * category sync are done, so whichever finishes last starts the load.
     */
    @Override
    public final void loadWhenReady()
    {
        if (StoreModelManager.storesLoaded && StoreCategoryManager.firstSyncDone)
        {
            loadData();
        }
    }

}
