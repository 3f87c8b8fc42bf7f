/*
 * Shows recommended campaign stores with a shop button on each row, using the recommended-store
 * row layout and campaign-sized logos.
 */
package com.jalvator.adapter;

import android.content.Context;
import android.view.View;

import com.jalvator.R;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.data.StoreModel;
import com.jalvator.widget.ShopButtonView;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

public class PrimaryCampaignRecommendedAdapter extends StoreListSimpleRecyclerViewAdapter {
    public PrimaryCampaignRecommendedAdapter(List list) {
        super(list);
    }

    @Override
    public final void bindItem(StoreItemLayoutViewHolder holder, int position) {
        // The superclass binds the cash-back text, the row tap and the logo; this adds only the
        // shop button, whose listener is replaced on every bind so a recycled row uses its current
        // store.
        super.bindItem(holder, position);
        final StoreModel model = (StoreModel) items.get(position);
        ShopButtonView shopButton = holder.shopButton;
        shopButton.setStoreModel(model);
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                TrackingData trackingData = new TrackingData(0, R.string.tracking_event_source_value_updated_holiday_recommended, 23400L);
                RxEventBus.post(model.createShopButtonClickEvent(context, trackingData));
            }
        });
    }

    /**
     * Because getLayoutId is overridden directly, getItemLayoutRes is no longer consulted when
     * rows are inflated for this adapter.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.item_multilist_group_recommended;
    }

    @Override
    public final int getLogoHeightRes() {
        return R.dimen.campaign_store_logo_height;
    }

    @Override
    public final int getLogoWidthRes() {
        return R.dimen.campaign_store_logo_width;
    }
}
