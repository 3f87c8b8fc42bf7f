/*
 * Base for category API responses. Subclasses flatten their nested categories into one list, and
 * Category holds each entry's id, name and children, plus a parent id that the flattening fills
 * in.
 */
package com.jalvator.feature.discovery.categories.category.network.response;

import android.text.TextUtils;

import java.util.List;

public abstract class CategoryResponse
{
    public abstract List<Category> getFlatCategories();

    public static class Category
    {
        private int categoryId;
        private String categoryName;
        private List<Category> childCategories;
        private int parentCategoryId;

        public int getCategoryId()
        {
            return this.categoryId;
        }

        public String getCategoryName()
        {
            return this.categoryName;
        }

        public List<Category> getChildCategories()
        {
            return this.childCategories;
        }

        public int getParentCategoryId()
        {
            return this.parentCategoryId;
        }

        public boolean hasChildren()
        {
            // A null child list counts as having no children.
            return this.childCategories != null && this.childCategories.size() > 0;
        }

        public boolean isValid()
        {
            // Valid only with a positive id and a name that is neither null nor empty, so an id of
            // 0 or below fails.
            return this.categoryId > 0 && !TextUtils.isEmpty(this.categoryName);
        }

        public void setParentCategoryId(int id)
        {
            this.parentCategoryId = id;
        }
    }

}
