package usersession

import kotlinx.coroutines.flow.Flow

/** The member's session: each sign-in, the member's sign-in state, and the feed refreshes asked for. */
interface SessionStore {

    val userSessionState: Flow<SignedInState>

    val userAuthState: AuthState

    val feedRefreshRequests: Flow<SignedInState>

    /** The refresh asked for and not yet done. */
    val feedRefreshRequest: PendingRequest

    interface AuthState {
        val signedInStateOrNull: SignedInState?
    }

    interface PendingRequest {
        val valueOrNull: SignedInState?

        fun consume()
    }
}
