/*
 * Binds the eight view fields of NewsFeedSingleMerchantSNItemHolder to children of the card layout
 * and nulls them on reset. These cover a store logo, the cash back, message, coupon code and
 * expiration texts, and a ShopButtonView. The holder's constructor starts this through
 * ButterKnife.inject.
 */
package com.jalvator.adapter.holder;

import com.jalvator.R;

import butterknife.ButterKnife;

public class NewsFeedSingleMerchantSNItemHolder$$ViewInjector {
  /**
   * Every id is required and each cast must match. shop_button in particular must be the app's
   * ShopButtonView class.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalvator.adapter.holder.NewsFeedSingleMerchantSNItemHolder target, Object source) {
    target.cardLayout = finder.findRequiredView(source, R.id.card_layout, "field 'cardLayout'");
    target.storeLogoImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.store_logo_image_view, "field 'storeLogoImageView'");
    target.cashBackTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.cash_back_text_view, "field 'cashBackTextView'");
    target.messageTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.message_text_view, "field 'messageTextView'");
    target.couponCodeTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.coupon_code_text_view, "field 'couponCodeTextView'");
    target.expirationTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.expiration_text_view, "field 'expirationTextView'");
    target.shopButton = (com.jalvator.widget.ShopButtonView) finder.findRequiredView(source, R.id.shop_button, "field 'shopButton'");
    target.unreadImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_unread, "field 'unreadImageView'");
  }

  /**
   * Drops the same eight references, leaving the holder with null fields until injected again.
   */
  public static void reset(com.jalvator.adapter.holder.NewsFeedSingleMerchantSNItemHolder target) {
    target.cardLayout = null;
    target.storeLogoImageView = null;
    target.cashBackTextView = null;
    target.messageTextView = null;
    target.couponCodeTextView = null;
    target.expirationTextView = null;
    target.shopButton = null;
    target.unreadImageView = null;
  }
}
