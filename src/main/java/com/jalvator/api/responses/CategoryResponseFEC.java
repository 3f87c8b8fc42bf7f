/*
 * Builds a new list but sets parent ids on the existing category objects along the way. Example:
 * top-level A (id 3) with children B and C gives A, B, C with parents -1, 3, 3; children of B are
 * not added.
 */
package com.jalvator.api.responses;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens two levels. Each top-level category is followed directly by its children.
 */
public class CategoryResponseFEC extends CategoryResponse{

    private List<Category> categories;


    @Override
    public List<Category> getFlatCategories() {
        // A null or empty list yields a new empty list, never null.
        if (categories == null || categories.size() == 0) {
            return new ArrayList<>();

        } else {
            List<Category> newCategories = new ArrayList<>();
            for (Category category : categories) {
                category.setParentCategoryId(-1);
                newCategories.add(category);
                if (category.getChildCategories() == null) {
                    continue;
                }
                for (Category childCategory : category.getChildCategories()) {
                    childCategory.setParentCategoryId(category.getCategoryId());
                    newCategories.add(childCategory);
                }
            }

            return newCategories;
        }
    }
}
