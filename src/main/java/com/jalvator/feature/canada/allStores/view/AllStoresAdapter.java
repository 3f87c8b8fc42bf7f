/*
 * Adds click forwarding and a cash back line to the sectioned store rows. A click posts an
 * AllStoresLayoutClickedEvent on the RxEventBus instead of acting directly, leaving the presenter
 * to track and dispatch it.
 */
package com.jalvator.feature.canada.allStores.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.b;

import com.jalvator.data.StoreModel;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.util.ViewUtils;
import com.valvilio.corebase.utils.RxEventBus;

public class AllStoresAdapter extends SectionalStoreListAdapter
{

    public AllStoresAdapter()
    {
    }

    @Override
    public final void onStoreClicked(final StoreModel storeModel)
    {
        RxEventBus.post(new AllStoresLayoutClickedEvent(storeModel));
    }

    @Override
    public final void bindStoreView(Context context, SectionalItemViewHolder holder, StoreModel storeModel, int position)
    {
        super.bindStoreView(context, holder, storeModel, position);
        // The base binding does not touch the cash back field, so it is made visible and filled
        // here for every row.
        final TextView textView = holder.cashBack;
        ViewUtils.setVisibility(View.VISIBLE, textView);
        textView.setText(storeModel.getCashBackText(false));
        b.x(LegacyColorsConfig.INSTANCE, textView);
    }

    /**
     * Carries the clicked store over the bus to AllStoresPresenter, which turns it into the
     * store's own click event.
     */
    public static class AllStoresLayoutClickedEvent
    {

        public final StoreModel store;

        public AllStoresLayoutClickedEvent(final StoreModel storeModel)
        {
            store = storeModel;
        }
    }

}
