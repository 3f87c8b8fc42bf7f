/*
 * Outcome of sign-in: whether the user signed in, plus optional serializable intent data.
 */
package com.jalvator.feature.feed.domain.activityresult.result

import java.io.Serializable

data class UserSignInResult(
    val isUserSignedIn: Boolean,
    val intentData: Serializable?,
) : Serializable
