/*
 * Defines the base for category responses, where each subclass turns its parsed category tree into
 * one flat list. Category holds an id, a name, its children and a parent id, which the flattening
 * code overwrites.
 */
package com.jalvator.feature.vertical.categoriesTab.category.network.response;

import android.text.TextUtils;

import java.util.List;

public abstract class CategoryResponse {

  public abstract List<Category> getFlatCategories();

  /**
   * A category object holds the category Id and category name.
   * It also holds all subcategories as a list.
   */
  public static class Category {

    private int categoryId;

    private String categoryName;

    private List<Category> childCategories;

    private int parentCategoryId;

    public int getCategoryId() {
      return categoryId;
    }

    public String getCategoryName() {
      return categoryName;
    }

    public List<Category> getChildCategories() {
      return childCategories;
    }

    public int getParentCategoryId() {
      return parentCategoryId;
    }

    public boolean hasChildren() {
      // A null list and an empty list both count as having no children.
      return childCategories != null && childCategories.size() > 0;
    }

    public boolean isValid() {
      // Both parts must pass; for example, id 0 or an empty name makes a category invalid.
      return categoryId > 0 && !TextUtils.isEmpty(categoryName);
    }

    public void setParentCategoryId(int parentCategoryId) {
      this.parentCategoryId = parentCategoryId;
    }
  }

}
