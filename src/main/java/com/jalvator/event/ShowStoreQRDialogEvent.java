package com.jalvator.event;

import com.jalvator.data.StoreModel;

import java.io.Serializable;

/**
 * Asks the host to show a store's in-store code (QR) for the cashier; the source is a tracking string resource.
 */
public class ShowStoreQRDialogEvent implements Serializable {
    private final StoreModel store;
    private final int source;

    public ShowStoreQRDialogEvent(StoreModel store, int source) {
        this.store = store;
        this.source = source;
    }

    public ShowStoreQRDialogEvent(int source, StoreModel store) {
        this(store, source);
    }

    public StoreModel getStore() {
        return store;
    }

    public int getSource() {
        return source;
    }
}
