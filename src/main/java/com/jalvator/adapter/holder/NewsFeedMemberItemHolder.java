/*
 * Caches the views of a member news feed card, including a nested store ListView, so a
 * RecyclerView adapter can fill the header, texts and list without repeated lookups.
 */
package com.jalvator.adapter.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NewsFeedMemberItemHolder extends RecyclerView.ViewHolder {

    // Card View
    public View cardLayout;
    // Text views
    public TextView headerTextView;
    public TextView subheaderTextView;
    public TextView titleTextView;
    public TextView descriptionTextView;
    // List
    public ListView storeListView;
    // Button
    public Button findStoresButton;
    // Image
    public ImageView unreadImageView;

    public NewsFeedMemberItemHolder(View itemView) {
        super(itemView);
        // Populates every public field from itemView and throws if a required id is missing, so
        // layout changes must keep all eight ids.
        ButterKnife.inject(this, itemView);
    }
}
