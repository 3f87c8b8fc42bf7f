/*
 * Turns a category entry into a navigation event: categories with children open a child-category
 * screen, and leaf categories open a stores screen, each receiving the id, title and tracking data
 * in a bundle.
 */
package com.jalvator.feature.discovery.categories.category.model

import android.os.Bundle
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.feature.discovery.categories.category.stores.CategoryStoresFragment
import com.jalvator.feature.discovery.categories.category.view.ChildCategoryFragment

data class CategoryModel(
    val hasChildren: Boolean,
    val parentCategoryId: Int,
    val categoryId: Int,
    val categoryName: String?
) {
    fun toLaunchFragmentEvent(data: TrackingData): LaunchFragmentEvent {
        val bundle = Bundle().apply {
            if (hasChildren) {
                putInt("categoryId", categoryId)
                putString("categoryTitle", categoryName)
            } else {
                // A category id of -4 is replaced by the parent category id.
                val id = if (categoryId == -4) parentCategoryId
                else categoryId

                putInt("categoryId", id)
                putString("categoryTitle", categoryName)
            }
            // Added in both branches, so TrackingData must be Serializable for putSerializable to
            // accept it.
            putSerializable("tracking_data", data)
        }

        // Must use the same hasChildren test as the bundle so each screen gets the id chosen for
        // it; for example, a leaf with categoryId -4 and parentCategoryId 12 opens
        // CategoryStoresFragment with categoryId 12.
        val fragmentClass =
            if (hasChildren) ChildCategoryFragment::class.java else CategoryStoresFragment::class.java

        return LaunchFragmentEvent(data.sourceId, bundle, fragmentClass).apply {
            launchMode = 1
        }
    }

    companion object
}
