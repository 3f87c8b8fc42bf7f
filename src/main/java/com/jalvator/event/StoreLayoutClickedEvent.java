/*
 * Holds the tapped row's store model, set once at construction and handed unchanged to whoever
 * handles the event.
 */
package com.jalvator.event;

import com.jalvator.data.StoreModel;

/**
 * The member tapped a store's row.
 */
public class StoreLayoutClickedEvent {
    private final StoreModel storeModel;

    public StoreLayoutClickedEvent(StoreModel storeModel) {
        this.storeModel = storeModel;
    }

    public StoreModel getStoreModel() {
        return storeModel;
    }
}
