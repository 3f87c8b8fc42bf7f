package com.jalvator.task;

import com.jalvator.data.StoreModel;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

/**
 * Fetches the details of one store for the attributes the store screen shows (its labels, icons
 * and descriptions); posts the store on RxEventBus.
 */
public class FetchStoreAttributesTask extends FetchStoreDetailsTask {

    public FetchStoreAttributesTask(long storeId) {
        super(String.valueOf(storeId));
    }

    @Override
    public final void handleFailure() {
        RxEventBus.post(new FetchStoreAttributesFailedEvent());
    }

    @Override
    public final void handleSuccess(List<StoreModel> storeModels) {
        // The parent calls this only with a non-empty list.
        RxEventBus.post(new FetchStoreAttributesSuccessEvent(storeModels.get(0)));
    }

    public static class FetchStoreAttributesSuccessEvent {
        public final StoreModel store;

        public FetchStoreAttributesSuccessEvent(StoreModel store) {
            this.store = store;
        }
    }

    public static class FetchStoreAttributesFailedEvent {
    }
}
