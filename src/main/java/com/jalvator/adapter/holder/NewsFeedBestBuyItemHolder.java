/*
 * Caches the views of one news feed card that has a redeem button, so a RecyclerView adapter can
 * fill them without repeated lookups.
 */
package com.jalvator.adapter.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NewsFeedBestBuyItemHolder extends RecyclerView.ViewHolder {

    // Card View
    public View cardLayout;
    // Text views
    public TextView titleTextView;
    public TextView descriptionTextView;

    // Images
    public ImageView bannerImageView;
    public ImageView unreadImageView;

    // Button
    public Button redeemButton;

    public NewsFeedBestBuyItemHolder(View itemView) {
        super(itemView);
        // Fills every public field from itemView. The fields stay null until this returns, and it
        // throws if a required view is missing.
        ButterKnife.inject(this, itemView);
    }
}
