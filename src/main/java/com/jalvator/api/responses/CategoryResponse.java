/*
 * Base for category responses. Each subclass turns its own category list into one flat list
 * through getFlatCategories, and the nested Category holds an id, a name, a parent id and optional
 * children.
 */
package com.jalvator.api.responses;

import android.text.TextUtils;

import java.util.List;

public abstract class CategoryResponse {

    public abstract List<Category> getFlatCategories();

    public static class Category {

        /**
         * Overwritten by the subclasses' getFlatCategories with -1 for a top-level category or the
         * parent's id for a child.
         */
        private int parentCategoryId;
        private int categoryId;
        private String categoryName;
        private List<Category> childCategories;

        /**
         * Needs a positive id and a non-empty name, so an id of 0 fails.
         */
        public boolean isValid() {
            return categoryId > 0 && !TextUtils.isEmpty(categoryName);
        }

        public int getParentCategoryId() {
            return parentCategoryId;
        }

        public void setParentCategoryId(int parentCategoryId) {
            this.parentCategoryId = parentCategoryId;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public boolean hasChildren() {
            return (childCategories != null && childCategories.size() > 0);
        }

        public List<Category> getChildCategories() {
            return childCategories;
        }
    }
}
