/*
 * Binds each view field of NewsFeedBestBuyItemHolder to its child in the card layout and clears
 * those fields again. The holder's constructor calls ButterKnife.inject with itself and its item
 * view, which leads to inject here.
 */
package com.jalvator.adapter.holder;

import com.jalvator.R;

import butterknife.ButterKnife;

public class NewsFeedBestBuyItemHolder$$ViewInjector {
  /**
   * Looks up six views by id under source. findRequiredView fails with the quoted field name when
   * an id is absent, and a cast fails if the layout uses a different widget type, so the layout
   * must contain all six ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalvator.adapter.holder.NewsFeedBestBuyItemHolder target, Object source) {
    target.cardLayout = finder.findRequiredView(source, R.id.card_layout, "field 'cardLayout'");
    target.titleTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.bannerImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.banner_image_view, "field 'bannerImageView'");
    target.descriptionTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.description_text_view, "field 'descriptionTextView'");
    target.redeemButton = (android.widget.Button) finder.findRequiredView(source, R.id.redeem_cash_back_button, "field 'redeemButton'");
    target.unreadImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_unread, "field 'unreadImageView'");
  }

  /**
   * Nulls the same six fields so the holder no longer references the views.
   */
  public static void reset(com.jalvator.adapter.holder.NewsFeedBestBuyItemHolder target) {
    target.cardLayout = null;
    target.titleTextView = null;
    target.bannerImageView = null;
    target.descriptionTextView = null;
    target.redeemButton = null;
    target.unreadImageView = null;
  }
}
