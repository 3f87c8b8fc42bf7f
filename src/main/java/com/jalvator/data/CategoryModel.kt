/*
 * Holds one category from a category response and turns it into an event that opens the matching
 * screen. createLaunchEvent puts the id, title and tracking data into a Bundle. It chooses
 * ChildCategoryFragment when the category has children and CategoryStoresFragment otherwise. Only
 * the leaf branch may replace the id with the parent's.
 */
package com.jalvator.data

import android.os.Bundle
import com.jalvator.api.responses.CategoryResponse
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.fragment.CategoryStoresFragment
import com.jalvator.fragment.ChildCategoryFragment
import com.jalvator.tracking.TrackingData

data class CategoryModel(
    private val hasChildren: Boolean,
    val parentCategoryId: Int,
    val categoryId: Int,
    val categoryName: String?,
) {

    /**
     * A null name from the response becomes an empty string, so models built here never carry a
     * null name.
     */
    constructor (category: CategoryResponse.Category) : this(category.hasChildren(),
                                            category.getParentCategoryId(),
                                            category.getCategoryId(),
                                            category.getCategoryName() ?: "")

    companion object {}

    fun createLaunchEvent(trackingData: TrackingData): LaunchFragmentEvent {
        val fragmentArgs = Bundle()
        if (hasChildren) {
            fragmentArgs.putInt("categoryId", categoryId)
            fragmentArgs.putString("categoryTitle", categoryName)
        } else {
            // A category id of -4 falls back to the parent category
            val storeCategoryId = if (categoryId == -4) parentCategoryId else categoryId
            fragmentArgs.putInt("categoryId", storeCategoryId)
            fragmentArgs.putString("categoryTitle", categoryName)
        }
        fragmentArgs.putSerializable("tracking_data", trackingData)

        val fragment = if (hasChildren) ChildCategoryFragment::class.java else CategoryStoresFragment::class.java
        return LaunchFragmentEvent(fragment, fragmentArgs, trackingData.getScreenId()).apply {
            setLaunchType(1)
        }
    }
}
