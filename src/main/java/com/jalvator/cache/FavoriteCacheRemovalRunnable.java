package com.jalvator.cache;

import com.jalvator.data.StoreModel;

/**
 * Run after the server confirmed that a favorite was removed: drops the store from the favorites
 * and from the cached favorite-store lists. The source tells which screen removed it (1 the store
 * lists, 2 the store page), for the lists that order by recency.
 */
public final class FavoriteCacheRemovalRunnable implements Runnable {

    private final long storeId;
    private final int source;

    public FavoriteCacheRemovalRunnable(long storeId, int source) {
        this.storeId = storeId;
        this.source = source;
    }

    public long getStoreId() {
        return storeId;
    }

    public int getSource() {
        return source;
    }

    @Override
    public void run() {
        FavoriteModelManager.removeFavoriteStore(storeId);
        StoreModel store = StoreModelManager.getStoreModel(storeId);
        if (store != null) {
            store.isFavorite = false;
        }
    }
}
