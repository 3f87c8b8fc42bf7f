/*
 * Lists recently visited stores. Each row shows a history icon, the store name and the cash-back
 * text, and the text is colored according to whether the reward is highlighted. A tap first posts
 * a keyboard-hide request on RxEventBus. It then posts StoreHistoryStoreClickedEvent on the
 * separate BusProvider bus, so listeners for the store click must subscribe there.
 */
package com.jalvator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.activity.JalvatorActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.data.StoreModel;
import com.jalvator.util.RxEventBus;
import com.jalvator.widget.BadgedStoreNameWidget;
import com.twotoasters.servos.util.otto.BusProvider;

public class StoreHistoryAdapter extends SimpleStoreListAdapter {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StoreHistoryViewHolder viewHolder;
        // A recycled row reuses its tagged holder; a new row is inflated from history_list_item
        // and tagged with a new holder.
        if (convertView != null){
            viewHolder = (StoreHistoryViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_item, parent, false);
            viewHolder = new StoreHistoryViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // The result is used right away without a null check, so every position shown must hold a
        // store.
        final StoreModel store = getStoreAt(position);
        viewHolder.historyIcon.setVisibility(View.VISIBLE);
        viewHolder.storeName.setStoreInfo(store.name);
        viewHolder.storeReward.setText(store.getCashBackText(false));
        // Both branches set a color, so a recycled row never keeps the highlight of a previous
        // store.
        if (store.isRewardHighlighted()){
            viewHolder.storeReward.setTextColor(TenantManager.getInstance().getSecondaryColor());
        } else {
            viewHolder.storeReward.setTextColor(parent.getContext().getResources().getColor(R.color.initial_cell_text_color));
        }

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxEventBus.post(new JalvatorActivity.HideKeyboardRequestedEvent());
                BusProvider.post(new StoreHistoryStoreClickedEvent(store));
            }
        });

        return convertView;
    }

    /**
     * Holder for one history row, kept in the row's tag; the matching injector fills its fields.
     */
    static final class StoreHistoryViewHolder {

        View container;
        View historyIcon;
        BadgedStoreNameWidget storeName;
        TextView storeReward;

        StoreHistoryViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Carries the tapped store and is posted on BusProvider, not on RxEventBus.
     */
    public static class StoreHistoryStoreClickedEvent {

        private StoreModel store;

        public StoreHistoryStoreClickedEvent(StoreModel store){
            this.store = store;
        }

    }
}
