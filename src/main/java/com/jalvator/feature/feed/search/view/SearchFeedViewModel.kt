/*
 * Turns typed search terms into repository searches and republishes the search feed state for the
 * UI. Callers write into searchTermState. Once a value has stayed unchanged for the injected
 * debounce timeout and is not empty, it is passed to searchFeedRepository.search inside
 * viewModelScope. Both pipelines end when the view model is cleared.
 */
package com.jalvator.feature.feed.search.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

import javax.inject.Inject
import javax.inject.Named

import searchfeed.SearchFeedRepository
import searchfeed.SearchFeedState
import searchfeed.SearchFeedStateHolder
import searchfeed.SearchFeedTracker

class SearchFeedViewModel @Inject constructor(
    val searchFeedRepository: SearchFeedRepository,
    val analyticsTracker: SearchFeedTracker,
    @Named("TermDebounceTimeout")
    searchTermDebounceTimeout: Long,
    searchFeedStateHolder: SearchFeedStateHolder,
    @Named("IsSearchLandingFeedEnabled")
    val isSearchLandingFeedEnabled: Boolean,
) : ViewModel() {

    val searchTerm: String
        get() = searchTermState.value

    val searchTermState: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Upstream collection stops as soon as the last subscriber leaves. The Long.MAX_VALUE replay
     * expiry keeps the last state, so a returning subscriber sees it instead of IDLE.
     */
    val feedState: StateFlow<SearchFeedState> =
        searchFeedStateHolder.state.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE),
            initialValue = SearchFeedState.IDLE
        )

    init {
        // Rapid edits such as "s", "sh", "sho" produce one search for "sho", and clearing the
        // field to "" never searches.
        @OptIn(FlowPreview::class)
        searchTermState.debounce(searchTermDebounceTimeout)
            .filter { term -> term.isNotEmpty() }
            .onEach { term ->
                searchFeedRepository.search(term)
            }
            .launchIn(viewModelScope)
    }
}
