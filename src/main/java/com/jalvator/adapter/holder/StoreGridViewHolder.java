package com.jalvator.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A store cell of a store grid: the store list cell, read as the grid names its parts: the whole
 * cell (containerView), the line under the logo (infoTextView, the cash back) and the cell's action
 * (actionView, the shop-now button, else the cell itself).
 */
public class StoreGridViewHolder extends StoreListViewHolder {

    public final View containerView;
    public final TextView infoTextView;
    public final View actionView;

    public StoreGridViewHolder(@NonNull View view) {
        super(view);
        containerView = itemLayout;
        infoTextView = cashBackTextView;
        actionView = shopNowView != null ? shopNowView : itemLayout;
    }
}
