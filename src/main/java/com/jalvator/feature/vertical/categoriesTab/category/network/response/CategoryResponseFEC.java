package com.jalvator.feature.vertical.categoriesTab.category.network.response;

import java.util.ArrayList;
import java.util.List;

public class CategoryResponseFEC extends CategoryResponse {

  private List<Category> categories;

  @Override
  public List<Category> getFlatCategories() {
    if (categories == null || categories.size() == 0) {
      return new ArrayList<>();
    }

    // Returns the top-level categories, each marked as having no parent and followed by its
    // children, which point at its id.
    List<Category> flatCategories = new ArrayList<>();
    for (Category category : categories) {
      // This mutates the deserialized objects, and the returned list shares them with categories.
      category.setParentCategoryId(-1);
      flatCategories.add(category);
      if (category.hasChildren()) {
        for (Category child : category.getChildCategories()) {
          child.setParentCategoryId(category.getCategoryId());
          flatCategories.add(child);
        }
      }
    }
    return flatCategories;
  }
}
