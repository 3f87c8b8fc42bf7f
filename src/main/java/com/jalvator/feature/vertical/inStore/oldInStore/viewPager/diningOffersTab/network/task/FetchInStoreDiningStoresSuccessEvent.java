/*
 * Carries the fetched dining stores over the event bus on success. The list is stored as passed,
 * not copied.
 */
package com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.task;

import com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.response.InStoreDiningStore;

import java.util.List;

public class FetchInStoreDiningStoresSuccessEvent {

    public final List<InStoreDiningStore> stores;

    public FetchInStoreDiningStoresSuccessEvent(List<InStoreDiningStore> stores) {
        this.stores = stores;
    }
}
