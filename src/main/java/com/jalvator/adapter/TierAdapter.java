/*
 * Draws rows for items of two different Tier types, the app's api.model Tier and the cashback
 * network model Tier, reading the name and cash back from each in the same way. Subclasses change
 * only the row layout through getRowLayout.
 */
package com.jalvator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.api.model.Tier;

import java.util.List;

/**
 * A store's cash-back tiers (category and its cash back), one row each. In summary mode the rows
 * show the tier's full cash-back text.
 */
public class TierAdapter extends BaseListAdapter {

    /**
     * Read on every getView call, so a change shows only after the list redraws.
     */
    public boolean isSummaryMode;

    public TierAdapter(List tiers) {
        super(tiers);
    }

    /**
     * Any layout returned here must contain tierNameTextView and tierCashbackTextView, because
     * getView looks both of them up.
     */
    protected int getRowLayout() {
        return R.layout.item_store_category_tier;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(getRowLayout(), parent, false);
        Object item = getItem(position);
        TextView nameView = row.findViewById(R.id.tierNameTextView);
        TextView cashBackView = row.findViewById(R.id.tierCashbackTextView);
        if (item instanceof Tier) {
            Tier tier = (Tier) item;
            nameView.setText(tier.getName());
            // Summary mode swaps in the tier's fuller cash-back text.
            cashBackView.setText(isSummaryMode ? tier.getMoreCashBackText() : tier.getCashBackText());
        } else if (item instanceof com.valvilio.network.cashback.model.Tier) {
            com.valvilio.network.cashback.model.Tier tier = (com.valvilio.network.cashback.model.Tier) item;
            nameView.setText(tier.getName());
            cashBackView.setText(isSummaryMode ? tier.getMoreCashBackText() : tier.getCashBackText());
        }
        return row;
    }
}
