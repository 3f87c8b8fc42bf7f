/*
 * Shows campaign stores through the StoreListAdapter machinery and turns taps into events on
 * RxEventBus instead of handling them here. A tap on a store's layout posts a
 * PrimaryCampaignLayoutClickedEvent with that store, and receivers read the store through the
 * field or getStoreModel. Rows use StoreListViewHolder, the list can be filtered and its items are
 * not selectable. The binding and item-view methods only delegate to the superclass, and because
 * they are final, subclasses cannot change that behaviour.
 */
package com.jalvator.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jalvator.adapter.holder.MultiColumnListViewHolder;
import com.jalvator.adapter.holder.StoreListViewHolder;
import com.jalvator.data.StoreModel;
import com.valvilio.corebase.utils.RxEventBus;

public class PrimaryCampaignAdapter extends StoreListAdapter {

    /**
     * Carries the store whose layout was tapped; the field and getStoreModel return the same
     * reference.
     */
    public static class PrimaryCampaignLayoutClickedEvent {
        public final StoreModel store;

        public PrimaryCampaignLayoutClickedEvent(StoreModel store) {
            this.store = store;
        }

        public StoreModel getStoreModel() {
            return store;
        }
    }

    /**
     * Carries the store whose logo was tapped, readable the same two ways.
     */
    public static class PrimaryCampaignStoreLogoClickedEvent {
        public final StoreModel store;

        public PrimaryCampaignStoreLogoClickedEvent(StoreModel store) {
            this.store = store;
        }

        public StoreModel getStoreModel() {
            return store;
        }
    }

    /**
     * Builds the adapter without choosing a cell layout, leaving that to StoreListAdapter's own
     * no-argument constructor.
     */
    public PrimaryCampaignAdapter() {
    }

    /** A campaign grid whose stores are drawn in cells of this layout. */
    public PrimaryCampaignAdapter(int cellLayoutId) {
        super(cellLayoutId);
    }

    /** A tap on a campaign store: posted for the campaign's presenter. */
    @Override
    protected void onLayoutClicked(int position, StoreModel store) {
        RxEventBus.post(new PrimaryCampaignLayoutClickedEvent(store));
    }

    @Override
    public final void bindViewHolder(ViewGroup parent, int position, MultiColumnListViewHolder holder) {
        super.bindViewHolder(parent, position, holder);
    }

    @Override
    public final Class getViewHolderClass() {
        return StoreListViewHolder.class;
    }

    @Override
    public final boolean isFilterable() {
        return true;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final View createItemView(ViewGroup parent, int position) {
        return super.createItemView(parent, position);
    }

    private static class StoreLogoClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            RxEventBus.post(new PrimaryCampaignAdapter.PrimaryCampaignStoreLogoClickedEvent(null));
        }
    }

    private static class LayoutClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            RxEventBus.post(new PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent(null));
        }
    }
}
