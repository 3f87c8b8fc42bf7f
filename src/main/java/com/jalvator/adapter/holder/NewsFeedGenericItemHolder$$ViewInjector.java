/*
 * Binds the six view fields of NewsFeedGenericItemHolder, including the copy button, to children
 * of a card layout, and clears them on reset. The holder's constructor calls ButterKnife.inject,
 * which reaches inject here.
 */
package com.jalvator.adapter.holder;

import com.jalvator.R;

import butterknife.ButterKnife;

public class NewsFeedGenericItemHolder$$ViewInjector {
  /**
   * Each lookup is required: a missing id fails with the quoted field name, and a wrong widget
   * type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalvator.adapter.holder.NewsFeedGenericItemHolder target, Object source) {
    target.cardLayout = finder.findRequiredView(source, R.id.card_layout, "field 'cardLayout'");
    target.titleTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.bannerImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.banner_image_view, "field 'bannerImageView'");
    target.descriptionTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.description_text_view, "field 'descriptionTextView'");
    target.buttonCopy = (android.widget.Button) finder.findRequiredView(source, R.id.button_copy, "field 'buttonCopy'");
    target.unreadImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_unread, "field 'unreadImageView'");
  }

  /**
   * Sets all six fields back to null, dropping the holder's view references.
   */
  public static void reset(com.jalvator.adapter.holder.NewsFeedGenericItemHolder target) {
    target.cardLayout = null;
    target.titleTextView = null;
    target.bannerImageView = null;
    target.descriptionTextView = null;
    target.buttonCopy = null;
    target.unreadImageView = null;
  }
}
