/*
 * Wraps a single use of SearchTrayCategoryDataFactory. Each load() creates a fresh factory, runs
 * it, and copies out its three categories. Every call therefore rebuilds them from the current
 * cache and login state, and the properties stay null until the first call.
 */
package com.jalvator.model

import com.jalvator.api.responses.SearchTrayCategory

/**
 * The App Search Tray has 3 categories. Fetching the three categories occurs in
 * [SearchTrayCategoryDataFactory].
 */
class SearchTrayCategoryModel {

    var topTrayCategory: SearchTrayCategory? = null
        private set
    var everydayDealsCategory: SearchTrayCategory? = null
        private set
    var nearbyCashBackCategory: SearchTrayCategory? = null
        private set

    fun load() {
        val dataFactory = SearchTrayCategoryDataFactory().apply { load() }

        topTrayCategory = dataFactory.topTrayCategory
        everydayDealsCategory = dataFactory.everydayDealsCategory
        nearbyCashBackCategory = dataFactory.nearbyCashBackCategory
    }
}
