/*
 * Converts category response items into CategoryModel values, dropping invalid entries before
 * mapping.
 */
package com.jalvator.feature.discovery.categories.category.network

import com.jalvator.feature.discovery.categories.category.model.CategoryModel
import com.jalvator.feature.discovery.categories.category.network.response.CategoryResponse

object CategoryModelMapper {

    /**
     * Maps the valid categories to models; a missing category name becomes an empty string.
     */
    fun map(responseList: List<CategoryResponse.Category>): List<CategoryModel> = responseList
        .asSequence()
        .filter { it.isValid }
        .map {
            // The sequence runs filter and map per item only when toList collects, keeping the
            // response order; the result is an empty list when no item is valid.
            CategoryModel(
                hasChildren = it.hasChildren(),
                parentCategoryId = it.parentCategoryId,
                categoryId = it.categoryId,
                categoryName = it.categoryName.orEmpty()
            )
        }
        .toList()
}
