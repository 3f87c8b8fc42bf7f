package com.jalvator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.data.StoreModel;
import com.jalvator.util.RxEventBus;

/**
 * Rows of the store detail list when the store shows similar stores: each store's name and cash
 * back; a tap on the row opens that store's detail, a tap on its shop button opens its site.
 */
public class SimilarStoresAdapter extends BaseListAdapter {

    /** A similar store's row was tapped. */
    public static class SimilarStoresClickedEvent {
        public final StoreModel store;

        public SimilarStoresClickedEvent(StoreModel store) {
            this.store = store;
        }
    }

    /** A similar store's shop button was tapped. */
    public static class SimilarStoresBrowseClickedEvent {
        public final StoreModel store;

        public SimilarStoresBrowseClickedEvent(StoreModel store) {
            this.store = store;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_store, parent, false);
        Object item = getItem(position);
        TextView nameView = row.findViewById(R.id.storeNameTextView);
        TextView cashBackView = row.findViewById(R.id.storeCashBackTextView);
        View shopButton = row.findViewById(R.id.shopNowButton);
        if (item instanceof StoreModel) {
            final StoreModel store = (StoreModel) item;
            nameView.setText(store.getName());
            cashBackView.setText(store.getCashBackText());
            row.setOnClickListener(v -> RxEventBus.post(new SimilarStoresClickedEvent(store)));
            shopButton.setOnClickListener(v -> RxEventBus.post(new SimilarStoresBrowseClickedEvent(store)));
        } else {
            nameView.setText(item != null ? item.toString() : null);
            cashBackView.setText(null);
            row.setOnClickListener(null);
            shopButton.setOnClickListener(null);
        }
        return row;
    }
}
