package com.jalvator.feature.discovery.categories.category.network.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryResponseFEC extends CategoryResponse
{

    private List<CategoryResponse.Category> categories;

    @Override
    public List<CategoryResponse.Category> getFlatCategories() {
        // Null or empty input gives a new empty list, never null.
        if (this.categories != null && this.categories.size() != 0) {
            ArrayList results = new ArrayList();
            Iterator iParents = this.categories.iterator();

            while(iParents.hasNext()) {
                CategoryResponse.Category parent = (CategoryResponse.Category)iParents.next();

                // Only top-level entries are returned, each marked -1, and their children are
                // dropped.
                parent.setParentCategoryId(-1);
                results.add(parent);
            }

            return results;
        } else {
            return new ArrayList();
        }
    }
}
