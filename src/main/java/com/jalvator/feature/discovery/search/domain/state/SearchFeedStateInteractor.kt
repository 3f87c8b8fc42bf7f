/*
 * Keeps a search screen's state in a value repository in step with the feed it drives. The update
 * methods turn search-term and argument changes into Autocomplete or Hybrid results, and refresh
 * the feed when the results class changes or the term is cleared. observeHybridFeedState is a
 * long-running collector. It waits for a Hybrid state marked READY_TO_LOAD, then follows the
 * feed's state and writes EMPTY or LOADED back into that Hybrid state. All methods share
 * searchFeedStateRepository, so the collector reacts to states the other methods store.
 */
package com.jalvator.feature.discovery.search.domain.state

import com.jalvator.feature.feed.domain.ValueRepository
import com.jalvator.feature.feed.domain.state.FeedRepository
import com.jalvator.feature.feed.domain.state.FeedState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapNotNull

internal class SearchFeedStateInteractor(
    private val feedValueRepository: ValueRepository<*>,
    private val feedRepository: FeedRepository,
    private val searchFeedStateRepository: ValueRepository<SearchFeedState>,
    private val sourceId: String?,
    private val autocompleteEnabled: Boolean,
    private val defaultQuery: String?
) {
    val stateFlow = searchFeedStateRepository.value

    /**
     * Suspends while it collects. The states written back are never READY_TO_LOAD, so the filter
     * drops them and the collector does not trigger itself. flatMapLatest restarts the feed
     * observation only on a new READY_TO_LOAD Hybrid state. Each write copies the state captured
     * at that moment, with only the status changed.
     */
    suspend fun observeHybridFeedState() = searchFeedStateRepository.value
        .filter {
            it is SearchFeedState.Results.Hybrid
                    && it.status == SearchFeedState.HybridStatus.READY_TO_LOAD
        }
        .flatMapLatest { state ->
            feedRepository.observeFeedState()
                // Map the feed's state to the hybrid status; other feed states are skipped.
                .mapNotNull { feedState ->
                    when (feedState) {
                        is FeedState.Fetched -> {
                            // A fetched feed maps to EMPTY only when it has no items. Repeated
                            // equal statuses are removed below, so the repository is written only
                            // when the status changes.
                            if (feedState.isEmpty)
                                SearchFeedState.HybridStatus.EMPTY
                            else
                                SearchFeedState.HybridStatus.LOADED
                        }
                        is FeedState.Failed, is FeedState.Loading -> {
                            SearchFeedState.HybridStatus.LOADED
                        }
                        else -> {
                            null
                        }
                    }
                }
                .distinctUntilChanged()
                .mapNotNull { status ->
                    (state as? SearchFeedState.Results.Hybrid)?.copy(status = status)
                }
        }
        .collect {
            searchFeedStateRepository.updateValue(it)
        }

    /**
     * Compares runtime classes, so Autocomplete to Hybrid refreshes the feed, while Hybrid to
     * Hybrid with a new query does not. A missing current state always refreshes.
     */
    suspend fun updateStateIfTypeChanged(results: SearchFeedState.Results) {
        val state = searchFeedStateRepository.getCurrentValue()
        if (state == null || results::class != state::class) {
            refreshFeed()
        }
    }

    suspend fun refreshFeed() {
        // Clears the stored feed value before asking the feed to reload.
        feedValueRepository.reset()
        feedRepository.refresh()
    }

    suspend fun updateStateWhenAwaitingLoadHybridResults() {
        val state = searchFeedStateRepository.getCurrentValue()
        // Acts only when autocomplete is enabled and the current state is Autocomplete. It keeps
        // that query and sets the flag to cancel any active autocomplete query.
        if (autocompleteEnabled && state is SearchFeedState.Results.Autocomplete) {
            refreshFeed()
            searchFeedStateRepository.updateValue(
                SearchFeedState.Results.Hybrid(
                    query = state.query,
                    sourceId = sourceId,
                    defaultQuery = defaultQuery,
                    shouldCancelActiveAutocompleteQuery = true
                )
            )
        }
    }

    suspend fun updateStateWhenSearchTermChanged(searchTerm: String) {
        val state = searchFeedStateRepository.getCurrentValue()
        // With no stored state the right side is null, so any term counts as changed.
        if (searchTerm != state?.query) {
            if (searchTerm.isBlank()) {
                searchFeedStateRepository.reset()
                refreshFeed()
            } else {
                val results: SearchFeedState.Results = if (autocompleteEnabled)
                    SearchFeedState.Results.Autocomplete(
                        query = searchTerm,
                        sourceId = sourceId
                    )
                else
                    SearchFeedState.Results.Hybrid(
                        query = searchTerm,
                        sourceId = sourceId,
                        defaultQuery = defaultQuery
                    )
                // Must run before updateValue, because it compares against the stored value; in
                // the reverse order it would compare results with itself.
                updateStateIfTypeChanged(results)
                searchFeedStateRepository.updateValue(results)
            }
        }
    }

    suspend fun updateStateWhenArgumentsUpdated(autocompleteQuery: String?, query: String?, defaultQuery: String?) {
        // A null or empty query is ignored, but a query of only spaces still goes through.
        if (!query.isNullOrEmpty()) {
            val newDefaultQuery = defaultQuery ?: this.defaultQuery
            // True only when autocomplete is enabled and the autocomplete query has non-space
            // text; for example, "  " gives false.
            val shouldLoadAutocomplete = autocompleteEnabled && autocompleteQuery?.isNotBlank() == true
            val results = SearchFeedState.Results.Hybrid(
                query = query,
                sourceId = sourceId,
                defaultQuery = newDefaultQuery,
                autocompleteQuery = autocompleteQuery,
                shouldCancelActiveAutocompleteQuery = shouldLoadAutocomplete
            )
            updateStateIfTypeChanged(results)
            searchFeedStateRepository.updateValue(results)
        }
    }
}
