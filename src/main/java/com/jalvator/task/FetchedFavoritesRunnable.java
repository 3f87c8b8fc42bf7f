package com.jalvator.task;

import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.cache.StoreModelManager;

import java.util.List;

/**
 * Run after the member's favorites were fetched (apiType 0 the FEC call, 1 the V3 call): marks
 * each cached store model as a favorite or not, from the fetched list.
 */
public final class FetchedFavoritesRunnable implements Runnable {

    private final int apiType;
    private final List<Long> storeIds;

    public FetchedFavoritesRunnable(int apiType, List<Long> storeIds) {
        this.apiType = apiType;
        this.storeIds = storeIds;
    }

    public int getApiType() {
        return apiType;
    }

    public List<Long> getStoreIds() {
        return storeIds;
    }

    @Override
    public void run() {
        FavoriteModelManager.markFavorites(StoreModelManager.getStoreModels().values());
    }
}
