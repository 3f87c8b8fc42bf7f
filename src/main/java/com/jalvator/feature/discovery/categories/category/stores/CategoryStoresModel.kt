/*
 * Reuses the all-stores model for one category, reporting the categories tracking source in
 * all-stores mode and the category search source otherwise.
 */
package com.jalvator.feature.discovery.categories.category.stores

import androidx.annotation.StringRes
import com.jalvator.R
import com.jalvator.feature.canada.allStores.model.AllStoresModel

class CategoryStoresModel(categoryId: Int) : AllStoresModel(categoryId) {

    @StringRes
    override fun getTrackingSourceValueResId() = if (allStoresMode) R.string.tracking_event_source_value_categories
    else R.string.tracking_event_source_value_categories_search
}
