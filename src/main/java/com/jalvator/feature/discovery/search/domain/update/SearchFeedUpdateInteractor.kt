/*
 * Holds a search reference data repository together with the request settings.
 */
package com.jalvator.feature.discovery.search.domain.update

import com.jalvator.feature.feed.domain.ValueRepository

class SearchFeedUpdateInteractor(
    val valueRepository: ValueRepository<SearchFeedReferenceData>,
    val configFactory: SearchFeedConfigFactory
)
