/*
 * Reuses FetchStoreDetailsTask's request but overrides both result hooks to post on RxEventBus
 * instead of the Otto bus, reporting only the first store.
 */
package com.jalvator.task;

import com.jalvator.data.StoreModel;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

public class FetchStoreDetailsByIdTask extends FetchStoreDetailsTask{

    @Override
    public final void handleFailure() {
        RxEventBus.post(new FetchStoreDetailsByIdFailedEvent());
    }

    @Override
    public final void handleSuccess(List<StoreModel> storeModels) {
        // The parent calls this only with a non-empty list, so get(0) always has an element; any
        // further stores are dropped.
        StoreModel firstStore = storeModels.get(0);
        FetchStoreDetailsByIdTask.FetchStoreDetailsByIdSuccessEvent event = new FetchStoreDetailsByIdTask.FetchStoreDetailsByIdSuccessEvent();
        event.store = firstStore;
        RxEventBus.post(event);
    }

    public static class FetchStoreDetailsByIdSuccessEvent {
        public StoreModel store;
    }
    public static class FetchStoreDetailsByIdFailedEvent {}
}
