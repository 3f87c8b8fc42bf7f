package com.jalvator.task;

import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;

/**
 * Run after the server confirmed that stores were added to the favorites: marks the cached store
 * models as favorites. The source tells which screen added them.
 */
public final class FavoriteStoresUpdateRunnable implements Runnable {

    private final int sourceId;
    private final long[] storeIds;

    public FavoriteStoresUpdateRunnable(int sourceId, long[] storeIds) {
        this.sourceId = sourceId;
        this.storeIds = storeIds;
    }

    public int getSourceId() {
        return sourceId;
    }

    @Override
    public void run() {
        if (storeIds == null) {
            return;
        }
        for (long storeId : storeIds) {
            StoreModel store = StoreModelManager.getStoreModel(storeId);
            if (store != null) {
                store.isFavorite = FavoriteModelManager.isFavorite(storeId);
            }
        }
    }
}
