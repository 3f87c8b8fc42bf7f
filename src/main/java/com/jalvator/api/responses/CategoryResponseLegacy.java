/*
 * Legacy category response that flattens two levels. Each top-level category, given parent id -1,
 * is followed by its direct children, each given the top-level id as parent; deeper levels are
 * dropped.
 */
package com.jalvator.api.responses;

import java.util.ArrayList;
import java.util.List;

public class CategoryResponseLegacy extends CategoryResponse {

    private List<Category> categories;


    @Override
    public List<Category> getFlatCategories() {
        if (categories == null || categories.size() == 0) {
            return new ArrayList<>();

        } else {
            List<Category> newCategories = new ArrayList<>();
            for (Category category : categories) {
                category.setParentCategoryId(-1);
                newCategories.add(category);
                // A category with no child list is added alone. Parent ids are written onto the
                // deserialized objects, so repeated calls set the same values again.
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
