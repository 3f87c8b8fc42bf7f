package com.jalvator.adapter;

import com.jalvator.R;

import java.util.List;

/**
 * The tiers of the store summary dialog: every tier, in the dialog's row layout.
 */
public class StoreSummaryTierAdapter extends TierAdapter {

    public StoreSummaryTierAdapter(List tiers) {
        super(tiers);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.item_store_summary_tier;
    }
}
