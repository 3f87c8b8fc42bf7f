/*
 * Caches the views of a single-merchant card with coupon code, expiration and a shop button. It
 * extends the section cursor adapter library's ViewHolder rather than RecyclerView.ViewHolder.
 */
package com.jalvator.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.widget.ShopButtonView;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.ViewHolder;

public class NewsFeedSingleMerchantSNItemHolder extends ViewHolder {

    // Card View
    public View cardLayout;
    // Text views
    public TextView cashBackTextView;
    public TextView messageTextView;
    public TextView couponCodeTextView;
    public TextView expirationTextView;

    // Images
    public ImageView storeLogoImageView;
    public ImageView unreadImageView;

    // Shop Button View
    public ShopButtonView shopButton;

    public NewsFeedSingleMerchantSNItemHolder(View itemView) {
        super(itemView);
        // Populates every public field from itemView, so the layout passed in must contain all
        // eight required ids.
        ButterKnife.inject(this, itemView);
    }
}
