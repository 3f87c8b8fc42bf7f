/*
 * Binds the seven view fields of NewsFeedSingleMerchantCLOItemHolder to children of the card
 * layout and nulls them on reset. These cover a store logo, current and previous cash back texts
 * and a LinkButtonCustomView. inject is reached from the holder's constructor via
 * ButterKnife.inject.
 */
package com.jalvator.adapter.holder;

import com.jalvator.R;

import butterknife.ButterKnife;

public class NewsFeedSingleMerchantCLOItemHolder$$ViewInjector {
  /**
   * link_button is cast to the app's own LinkButtonCustomView, so the layout must declare that
   * custom class at that id, not a plain Button.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalvator.adapter.holder.NewsFeedSingleMerchantCLOItemHolder target, Object source) {
    target.cardLayout = finder.findRequiredView(source, R.id.card_layout, "field 'cardLayout'");
    target.storeLogoImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.store_logo_image_view, "field 'storeLogoImageView'");
    target.cashBackTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.cash_back_text_view, "field 'cashBackTextView'");
    target.previousCashBackTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.previous_cash_back_text_view, "field 'previousCashBackTextView'");
    target.descriptionTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.description_text_view, "field 'descriptionTextView'");
    target.linkButtonView = (com.jalvator.widget.LinkButtonCustomView) finder.findRequiredView(source, R.id.link_button, "field 'linkButtonView'");
    target.unreadImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_unread, "field 'unreadImageView'");
  }

  /**
   * Releases all seven view references.
   */
  public static void reset(com.jalvator.adapter.holder.NewsFeedSingleMerchantCLOItemHolder target) {
    target.cardLayout = null;
    target.storeLogoImageView = null;
    target.cashBackTextView = null;
    target.previousCashBackTextView = null;
    target.descriptionTextView = null;
    target.linkButtonView = null;
    target.unreadImageView = null;
  }
}
