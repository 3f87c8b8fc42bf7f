/*
 * Flattens the parsed categories, two levels deep, into a new list in which each top-level
 * category comes right before its children.
 */
package com.jalvator.feature.vertical.categoriesTab.category.network.response;

import java.util.ArrayList;
import java.util.List;

public class CategoryResponseLegacy extends CategoryResponse {

  private List<Category> categories;

  @Override
  public List<Category> getFlatCategories() {
    if (categories == null || categories.size() == 0) {
      // Returns a fresh list when there are no categories, so callers never get null.
      return new ArrayList<>();
    }

    // Returns a flat version of categories list, containing all the parent categories and their children.
    List<Category> flatCategories = new ArrayList<>();
    for (Category category : categories) {
      // -1 marks a top level. The shared Category objects are changed in place on every call.
      category.setParentCategoryId(-1);
      flatCategories.add(category);
      List<Category> childCategories = category.getChildCategories();
      if (childCategories == null) {
        continue;
      }
      // Only direct children are added; grandchildren are not added.
      for (Category child : childCategories) {
        child.setParentCategoryId(category.getCategoryId());
        flatCategories.add(child);
      }
    }
    return flatCategories;
  }
}
