/*
 * Drives the feed screen by mapping repository feed states into UI models on the injected
 * FeedStateHolder and exposing them as a StateFlow. Each user session state emitted by
 * SessionStore loads the feed and then consumes the pending refresh request. Refresh requests are
 * passed on to the repository. fetchCurrentFeed reloads on demand with the current signed-in
 * state, and all the work runs in viewModelScope.
 */
package com.jalvator.feature.feed.core.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import feeddomain.FeedAnalytics
import feeddomain.FeedRepository
import feeddomain.FeedState
import feedpresentation.FeedStateHolder
import feedscreen.FeedScreenStateHolder
import feedui.FeedUiModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import usersession.SessionStore
import usersession.SignedInState
import javax.inject.Inject

class FeedViewModel @Inject constructor(
    private val uiStateHolder: FeedStateHolder,
    private val repository: FeedRepository,
    private val sessionStore: SessionStore,
    private val analytics: FeedAnalytics,
    private val stateHolder: FeedScreenStateHolder,
) : ViewModel() {

    /**
     * Because sharing is Lazily, the onEach mapping runs only once something collects feedState,
     * so the UI holder is not updated before then. Initial is the value until the repository first
     * emits.
     */
    val feedState: StateFlow<FeedState> = repository.state
        .onEach(FeedStateUpdater(uiStateHolder)::invoke)
        .stateIn(viewModelScope, SharingStarted.Lazily, FeedState.Initial)

    val feedStateFlow = stateHolder.state

    init {
        // Both collections start when the ViewModel is constructed and stop when viewModelScope is
        // cancelled.
        sessionStore.userSessionState.onEach { fetchFeed(it) }.launchIn(viewModelScope)
        sessionStore.feedRefreshRequests.onEach { repository.onRefreshRequested(it) }.launchIn(viewModelScope)
    }

    fun fetchCurrentFeed() {
        // Returns without loading when no user is signed in.
        val session = sessionStore.userAuthState.signedInStateOrNull ?: return
        viewModelScope.launch { fetchFeed(session) }
    }

    private suspend fun fetchFeed(session: SignedInState) {
        repository.feedLoader.loadFeed(session, null)
        // This runs only after loadFeed returns, so if loadFeed throws, the refresh request is not
        // consumed.
        sessionStore.feedRefreshRequest.consume()
    }

    private class FeedStateUpdater(private val stateHolder: FeedStateHolder) : (FeedState) -> Unit {
        override fun invoke(state: FeedState) {
            // Branch order matters. Any Content whose isDataString is true becomes Data, even if
            // it is Paginated or Complete. States that match no branch, such as Initial, leave the
            // holder unchanged.
            when {
                state is FeedState.Content && state.isDataString -> stateHolder.state.value = FeedUiModel.State.Data(state.data)
                state is FeedState.Content.Paginated -> stateHolder.state.value = FeedUiModel.State.Items(
                    state.positionItemsCount,
                    state.loadNewPageMonitor,
                    state.trackProductImpressionsMonitor,
                    stateHolder.sessionStore.userAuthState.signedInStateOrNull?.attributes
                )
                // Complete passes no page-load or impression monitors, unlike Paginated.
                state is FeedState.Content.Complete -> stateHolder.state.value = FeedUiModel.State.Items(
                    state.positionItemsCount,
                    null,
                    null,
                    stateHolder.sessionStore.userAuthState.signedInStateOrNull?.attributes
                )
            }
        }
    }
}
