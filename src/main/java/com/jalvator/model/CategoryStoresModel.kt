/*
 * An AllStoresModel that changes nothing but the page title, which is the all-stores title string.
 */
package com.jalvator.model

import com.jalvator.R
import com.jalvator.tracking.TrackingData

class CategoryStoresModel(categoryId: Int, trackingData: TrackingData) : AllStoresModel(categoryId, trackingData) {

    override fun getTitleResId(): Int = R.string.all_stores_page_title
}
