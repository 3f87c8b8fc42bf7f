package com.jalvator.event;

import java.io.Serializable;

/**
 * The member asked to add these stores to the favourites. Serializable so that a screen can hand it on to the
 * sign-in flow and post it after the member has signed in.
 */
public class RequestedAddFavoriteStoreEvent implements Serializable {
    private final long[] storeIds;

    public RequestedAddFavoriteStoreEvent(long[] storeIds) {
        this.storeIds = storeIds;
    }

    public long[] getStoreIds() {
        return storeIds;
    }
}
