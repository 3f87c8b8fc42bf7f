/*
 * Binds the eight view fields of NewsFeedMemberItemHolder, among them a header, a subheader, a
 * store list and a find-stores button, to children of the card layout, and resets them to null.
 * The holder's constructor starts this through ButterKnife.inject.
 */
package com.jalvator.adapter.holder;

import com.jalvator.R;

import butterknife.ButterKnife;

public class NewsFeedMemberItemHolder$$ViewInjector {
  /**
   * The layout must provide all eight ids with matching widget types. store_list_view must be a
   * ListView and find_stores_button a Button, or the cast fails.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalvator.adapter.holder.NewsFeedMemberItemHolder target, Object source) {
    target.cardLayout = finder.findRequiredView(source, R.id.card_layout, "field 'cardLayout'");
    target.headerTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.header_text_view, "field 'headerTextView'");
    target.subheaderTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.subheader_text_view, "field 'subheaderTextView'");
    target.titleTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.descriptionTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.description_text_view, "field 'descriptionTextView'");
    target.storeListView = (android.widget.ListView) finder.findRequiredView(source, R.id.store_list_view, "field 'storeListView'");
    target.findStoresButton = (android.widget.Button) finder.findRequiredView(source, R.id.find_stores_button, "field 'findStoresButton'");
    target.unreadImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_unread, "field 'unreadImageView'");
  }

  /**
   * Clears the same eight fields in the order they were bound.
   */
  public static void reset(com.jalvator.adapter.holder.NewsFeedMemberItemHolder target) {
    target.cardLayout = null;
    target.headerTextView = null;
    target.subheaderTextView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.storeListView = null;
    target.findStoresButton = null;
    target.unreadImageView = null;
  }
}
