/*
 * Caches the views of a single-merchant card for an adapter. Unlike the RecyclerView holders, it
 * extends the section cursor adapter library's ViewHolder.
 */
package com.jalvator.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.widget.LinkButtonCustomView;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.ViewHolder;

public class NewsFeedSingleMerchantCLOItemHolder extends ViewHolder {

    // Card View
    public View cardLayout;
    // Text views
    public TextView cashBackTextView;
    public TextView previousCashBackTextView;
    public TextView descriptionTextView;

    // Images
    public ImageView storeLogoImageView;
    public ImageView unreadImageView;

    // Link Button custom view
    public LinkButtonCustomView linkButtonView;

    public NewsFeedSingleMerchantCLOItemHolder(View itemView) {
        super(itemView);
        // Fills all seven public fields from itemView, throwing if the layout lacks any required
        // id or uses a different widget type.
        ButterKnife.inject(this, itemView);
    }
}
