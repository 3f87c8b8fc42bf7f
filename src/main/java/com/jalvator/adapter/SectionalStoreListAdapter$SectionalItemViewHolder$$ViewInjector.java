/*
 * Connects the views of a sectional store list row to the fields of SectionalItemViewHolder, and
 * disconnects them again. inject looks up each field by its id through the ButterKnife finder, and
 * findRequiredView fails for any id the layout lacks. Every row layout used with this holder must
 * therefore contain all eight ids. reset sets the same fields back to null.
 */
package com.jalvator.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.widget.BadgedStoreNameWidget;

public class SectionalStoreListAdapter$SectionalItemViewHolder$$ViewInjector {
  static public void inject(ButterKnife.Finder finder, final SectionalStoreListAdapter.SectionalItemViewHolder target, Object source) {
    target.itemLayout = finder.findRequiredView(source, R.id.item, "field 'itemLayout'");
    target.sectionDividerView = finder.findRequiredView(source, R.id.section_divider, "field 'sectionDividerView'");
    // Typed fields are cast; a layout that puts a different view class under one of these ids
    // throws ClassCastException here.
    target.sectionNameTextView = (TextView) finder.findRequiredView(source, R.id.section_name, "field 'sectionNameTextView'");
    target.storeNameTextView = (BadgedStoreNameWidget) finder.findRequiredView(source, R.id.store_name, "field 'storeNameTextView'");
    target.cashBackTextView = (TextView) finder.findRequiredView(source, R.id.cashback, "field 'cashBackTextView'");
    target.favoriteLayout = finder.findRequiredView(source, R.id.favorite, "field 'favoriteLayout'");
    target.favoriteImageView = (ImageView) finder.findRequiredView(source, R.id.favorite_heart, "field 'favoriteImageView'");
    target.favoriteImageContour = (ImageView) finder.findRequiredView(source, R.id.favorite_heart_contour, "field 'favoriteImageContour'");
  }

  /**
   * favoriteTracker is left untouched because it is not a view and is not looked up by id.
   */
  static public void reset(SectionalStoreListAdapter.SectionalItemViewHolder target) {
    target.itemLayout = null;
    target.sectionDividerView = null;
    target.sectionNameTextView = null;
    target.storeNameTextView = null;
    target.cashBackTextView = null;
    target.favoriteLayout = null;
    target.favoriteImageView = null;
    target.favoriteImageContour = null;
  }
}
