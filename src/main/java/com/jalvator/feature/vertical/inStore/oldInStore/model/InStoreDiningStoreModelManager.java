/*
 * Process-wide holder of the dining store list. setStores replaces the list and getStores returns
 * a copy. Both are synchronized on the class, so a reader never sees a half-replaced list.
 */
package com.jalvator.feature.vertical.inStore.oldInStore.model;

import com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.response.InStoreDiningStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The dining stores last fetched for the member's location, kept for the session.
 */
public final class InStoreDiningStoreModelManager {

    private static final List<InStoreDiningStore> stores = new ArrayList<>();

    private InStoreDiningStoreModelManager() {}

    public static synchronized void setStores(List<InStoreDiningStore> fetched) {
        stores.clear();
        stores.addAll(fetched);
    }

    public static synchronized List<InStoreDiningStore> getStores() {
        // Returns a copy, so callers can change it without touching the stored list.
        return new ArrayList<>(stores);
    }
}
