package com.jalvator.adapter;

import com.jalvator.data.StoreModel;
import com.jalvator.util.RxEventBus;

/**
 * The essentials stores of a campaign: a store list whose row taps are posted as
 * {@link PrimaryEssentialsStoreLayoutClickedEvent} for the campaign's presenter.
 */
public class PrimaryEssentialsStoreListAdapter extends StoreListAdapter {

    /** A tap on an essentials store's row. */
    public static class PrimaryEssentialsStoreLayoutClickedEvent {
        private final StoreModel storeModel;

        public PrimaryEssentialsStoreLayoutClickedEvent(StoreModel storeModel) {
            this.storeModel = storeModel;
        }

        public StoreModel getStoreModel() {
            return storeModel;
        }
    }

    @Override
    protected void onLayoutClicked(int position, StoreModel store) {
        RxEventBus.post(new PrimaryEssentialsStoreLayoutClickedEvent(store));
    }
}
