package com.jalvator.feature.discovery.categories.category.model;

import java.util.Comparator;

class CategoryModelManager$1 implements Comparator<CategoryModel>
{
    public CategoryModelManager$1()
    {
        super();
    }

    @Override
    public final int compare(CategoryModel first, CategoryModel second)
    {
        // Names compare case-sensitively in natural order, and a null first name throws.
        return first.categoryName.compareTo(second.categoryName);
    }
}
