package com.jalvator.feature.discovery.search.domain.update

/** The reference data a search feed update works from; the update interactor keeps it in a value repository. */
class SearchFeedReferenceData
