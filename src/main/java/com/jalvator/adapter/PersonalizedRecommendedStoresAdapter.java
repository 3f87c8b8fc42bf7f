/*
 * Shows recommended stores through the simple recycler store list, with its own row layout, no
 * footer layout and its own spacing and margin. The reward badge is hidden on every row. A store
 * tap does nothing here except post PersonalizedRecommendedStoreClickedEvent with the store on
 * RxEventBus.
 */
package com.jalvator.adapter;

import android.view.View;

import com.jalvator.R;
import com.jalvator.data.StoreModel;
import com.jalvator.util.RxEventBus;

import java.util.List;

public class PersonalizedRecommendedStoresAdapter extends StoreListSimpleRecyclerViewAdapter {

    public PersonalizedRecommendedStoresAdapter(List storeList) {
        super(storeList);
    }

    @Override
    public void onBindViewHolder(final StoreListRecyclerViewAdapter.StoreItemLayoutViewHolder holder, int position) {
        // The superclass binds first, so hiding the badge afterwards overrides whatever visibility
        // it set.
        super.onBindViewHolder(holder, position);

        // The rewards badge is not shown for personalized recommended stores
        holder.rewardBadge.setVisibility(View.GONE);
    }

    @Override
    protected void onStoreClicked(StoreModel store, int position) {
        // The position is ignored; subscribers receive only the store model.
        RxEventBus.post(new PersonalizedRecommendedStoreClickedEvent(store));
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.personalized_recommended_store_list_item;
    }

    @Override
    protected int getFooterLayoutRes() {
        return 0;
    }

    @Override
    protected int getItemSpacingRes() {
        return R.dimen.padding_large;
    }

    @Override
    protected int getItemMarginRes() {
        return R.dimen.padding_normal;
    }

    /**
     * Carries the tapped store model to subscribers on RxEventBus.
     */
    public static class PersonalizedRecommendedStoreClickedEvent {

        private final StoreModel store;

        public PersonalizedRecommendedStoreClickedEvent(StoreModel store) {
            this.store = store;
        }

        public StoreModel getStore() {
            return store;
        }

    }
}
