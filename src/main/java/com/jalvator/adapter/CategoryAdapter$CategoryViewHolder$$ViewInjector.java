/*
 * Binds a CategoryViewHolder's name widget and divider to the views with the two given ids,
 * failing if either view is missing; reset sets both fields back to null.
 */
package com.jalvator.adapter;

import butterknife.ButterKnife;

import com.jalvator.widget.BadgedStoreNameWidget;

public class CategoryAdapter$CategoryViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CategoryAdapter.CategoryViewHolder target, Object source) {
    target.categoryNameTextView = (BadgedStoreNameWidget) finder.findRequiredView(source, 2131296454, "field 'categoryNameTextView'");
    target.dividerView = finder.findRequiredView(source, 2131296721, "field 'dividerView'");
  }

  public static void reset(CategoryAdapter.CategoryViewHolder target) {
    target.categoryNameTextView = null;
    target.dividerView = null;
  }
}
