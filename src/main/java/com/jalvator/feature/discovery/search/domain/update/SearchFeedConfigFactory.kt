/*
 * Holds the values and fixed names that search feed requests use.
 */
package com.jalvator.feature.discovery.search.domain.update

/**
 * The user segment, the experiment variation and the extra header map are given per instance and
 * never changed.
 */
class SearchFeedConfigFactory(
    val segmentValue: String,
    val experimentVariation: String,
    val extraHeaders: Map<String, String>
) {
    /**
     * The paths and header names below are the same fixed strings on every instance.
     */
    val radiantGenericPath: String = "search/radiant-generic"
    val autocompletePath: String = "search/autocomplete"
    val searchTermHeader: String = "x-search-term"
    val userSegmentHeader: String = "X-User-Segment"
    val experimentVariationHeader: String = "x-search-experiment-variation"
}
