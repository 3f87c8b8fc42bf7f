/*
 * Flattens a two-level category list into a single list, where each top-level category is
 * immediately followed by its direct children.
 */
package com.jalvator.feature.discovery.categories.category.network.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryResponseFEC extends CategoryResponse
{

    private List<CategoryResponse.Category> categories;

    @Override
    public List<CategoryResponse.Category> getFlatCategories() {
        // A null or empty categories list gives a new empty list, not null.
        if (this.categories != null && this.categories.size() != 0) {
            ArrayList results = new ArrayList();
            Iterator iParents = this.categories.iterator();

            while(iParents.hasNext()) {
                CategoryResponse.Category parent = (CategoryResponse.Category)iParents.next();

                // Top-level entries are marked -1, and each is followed by its children, which
                // point at its id.
                parent.setParentCategoryId(-1);
                results.add(parent);

                if (parent.hasChildren()) {
                    Iterator iChildren = parent.getChildCategories().iterator();
                    while(iChildren.hasNext()) {
                        CategoryResponse.Category child = (CategoryResponse.Category)iChildren.next();
                        // The response objects are changed in place, and grandchildren are never
                        // added. For example, A(1)[B(2), C(3)] followed by D(4) gives A(-1), B(1),
                        // C(1), D(-1).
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
