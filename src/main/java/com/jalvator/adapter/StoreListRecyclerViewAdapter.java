/*
 * Base RecyclerView adapter for rows that each show one StoreModel: its cash-back text, an
 * optional previous cash-back line, and a tap that posts a store-click event. RecyclerView's bind
 * call reaches the final onBindViewHolder, which casts the holder and calls the typed
 * onBindViewHolder, which in turn calls bindItem; subclasses extend bindItem or the typed method
 * to add to a row. onCreateViewHolder inflates getLayoutId() and fills the holder's view fields
 * once per row. It also applies the spacing and margin that subclasses choose through the resource
 * hooks, where 0 means none.
 */
package com.jalvator.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.R;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.data.StoreModel;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.widget.ShopButtonView;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

public abstract class StoreListRecyclerViewAdapter extends JalvatorRecyclerViewAdapter {
    /**
     * Holds a row's child views, looked up once in onCreateViewHolder; a field whose id is absent
     * from the inflated layout stays null.
     */
    public static class StoreItemLayoutViewHolder extends JalvatorRecyclerViewHolder {
        public TextView cashBackText;
        public ImageView logoView;
        public View layoutView;
        public TextView previousCashBackText;
        public ShopButtonView shopButton;
        /** The reward badge of the row, when its layout has one. */
        public View rewardBadge;

        public StoreItemLayoutViewHolder(View view) {
            super(view);
        }
    }

    public StoreListRecyclerViewAdapter(List list) {
        super(list);
    }

    public void bindItem(final StoreItemLayoutViewHolder holder, int position) {
        final StoreModel model = (StoreModel) items.get(position);
        boolean hasPreviousCashBack = model.hasPreviousCashBack();
        int visibilityPreviousCashBackTextView;
        // Visibility is set in every branch because holders are reused: a row that showed a
        // previous cash-back must hide it when the next store has none or its text is empty.
        if (hasPreviousCashBack) {
            String previousCashBackText = model.getPreviousCashBackText();
            holder.previousCashBackText.setText(previousCashBackText);
            if (!TextUtils.isEmpty(previousCashBackText)) {
                visibilityPreviousCashBackTextView = View.VISIBLE;
            } else {
                visibilityPreviousCashBackTextView = View.GONE;
            }

            holder.previousCashBackText.setVisibility(visibilityPreviousCashBackTextView);
        } else {
            holder.previousCashBackText.setVisibility(View.GONE);
        }

        holder.cashBackText.setText(model.getCashBackText());
        int textColor = LegacyColorsConfig.getCashBackColor();
        holder.cashBackText.setTextColor(textColor);

        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // reflects where the row sits after later inserts or moves.
                onStoreClicked(model, holder.getAdapterPosition());
            }
        });
    }

    /** A tap on a store's row: opens the store, tracked as a recommended store. */
    protected void onStoreClicked(StoreModel model, int position) {
        // This default ignores the position and tags the click with the recommended-store tracking
        // source.
        TrackingData tracking = new TrackingData(0, R.string.tracking_event_source_value_updated_holiday_recommended);
        RxEventBus.post(model.createStoreClickEvent(tracking));
    }

    /** Binds a store's row (see {@link #bindItem}); adapters that change a bound row override this. */
    public void onBindViewHolder(StoreItemLayoutViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /** The layout of a store's row. */
    @Override
    protected int getLayoutId() {
        return getItemLayoutRes();
    }

    protected int getItemLayoutRes() {
        return R.layout.item_multilist_group_recommended;
    }

    /** The layout of a row after the stores, or 0 for none. */
    protected int getFooterLayoutRes() {
        return 0;
    }

    /** The space after each row (a dimension resource), or 0. */
    protected int getItemSpacingRes() {
        return 0;
    }

    /** The space before the first row (a dimension resource), or 0. */
    protected int getItemMarginRes() {
        return 0;
    }

    @Override
    public final void onBindViewHolder(JalvatorRecyclerViewHolder holder, int position) {
        // The catch also covers casts made inside bindItem, so a holder of another type, or an
        // item that is not a StoreModel, leaves the row unbound and only prints the stack trace.
        try {
            onBindViewHolder((StoreItemLayoutViewHolder) holder, position);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final JalvatorRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder type; viewType is not read.
        StoreItemLayoutViewHolder holder = new StoreItemLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
        View layoutView = holder.itemView;
        holder.layoutView = layoutView.findViewById(R.id.storeLayout);
        layoutView.findViewById(R.id.storeBannerImageView);
        holder.logoView = (ImageView) layoutView.findViewById(R.id.storeLogoImageView);
        layoutView.findViewById(R.id.storeLogoCardView);
        holder.cashBackText = (TextView) layoutView.findViewById(R.id.cashBackTextView);
        holder.previousCashBackText = (TextView) layoutView.findViewById(R.id.previousCashBackTextView);
        holder.shopButton = (ShopButtonView) layoutView.findViewById(R.id.shopButton);
        holder.rewardBadge = layoutView.findViewById(R.id.rewardBadge);
        View storeItemLayout = holder.layoutView;
        // Elevation is set only when the storeLayout view is a CardView; other layouts keep their
        // own elevation.
        if (storeItemLayout instanceof CardView) {
            ((CardView) storeItemLayout).setCardElevation(layoutView.getResources().getDimensionPixelSize(R.dimen.elevation_cardview));
        }
        // A zero resource means no spacing, so no dimension lookup is made; the end margin is
        // applied only when the row's layout params support margins.
        if (getItemSpacingRes() != 0 && holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams())
                    .setMarginEnd(parent.getResources().getDimensionPixelSize(getItemSpacingRes()));
        }
        // This pads the parent view itself, not the row, setting its start padding while keeping
        // its top, end and bottom padding, and it runs again for each holder created.
        if (getItemMarginRes() != 0) {
            parent.setPaddingRelative(parent.getResources().getDimensionPixelSize(getItemMarginRes()),
                    parent.getPaddingTop(), parent.getPaddingEnd(), parent.getPaddingBottom());
        }
        return holder;
    }
}
