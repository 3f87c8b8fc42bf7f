package usersession

/** A signed-in member's session, with the attributes the feed is loaded for. */
data class SignedInState(val attributes: Map<String, String>)
