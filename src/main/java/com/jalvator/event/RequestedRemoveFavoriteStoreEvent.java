package com.jalvator.event;

import java.io.Serializable;

/**
 * The member asked to remove a store from the favourites.
 */
public class RequestedRemoveFavoriteStoreEvent implements Serializable {
    private final long storeId;

    public RequestedRemoveFavoriteStoreEvent(long storeId) {
        this.storeId = storeId;
    }

    public long getStoreId() {
        return storeId;
    }
}
