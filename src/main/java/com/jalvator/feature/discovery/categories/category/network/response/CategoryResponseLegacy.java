/*
 * Turns the legacy response's nested categories into one list, with each top-level entry followed
 * by its children, setting parent ids along the way.
 */
package com.jalvator.feature.discovery.categories.category.network.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryResponseLegacy extends CategoryResponse
{

    private List<CategoryResponse.Category> categories;

    @Override
    public List<CategoryResponse.Category> getFlatCategories()
    {
        // Returns a fresh empty list when categories is null or has no entries, so callers never
        // receive null.
        if (this.categories != null && this.categories.size() != 0) {
            ArrayList results = new ArrayList();
            Iterator iCategories = this.categories.iterator();

            // Only one level of child categories is flattened below each top level category.

            while(iCategories.hasNext()) {
                CategoryResponse.Category parent = (CategoryResponse.Category)iCategories.next();

                parent.setParentCategoryId(-1);
                results.add(parent);

                if (parent.hasChildren()) {
                    List children = parent.getChildCategories();
                    Iterator iChildren = children.iterator();
                    CategoryResponse.Category child;
                    while(iChildren.hasNext()) {
                        child = (CategoryResponse.Category)iChildren.next();
                        // setParentCategoryId changes the response objects themselves. Parent 7
                        // with children 8 and 9 adds 7(-1), 8(7), 9(7).
                        child.setParentCategoryId(parent.getCategoryId());
                        results.add(child);
                    }
                }
            }

            return results;
        } else {
            return new ArrayList();
        }
    }

}
