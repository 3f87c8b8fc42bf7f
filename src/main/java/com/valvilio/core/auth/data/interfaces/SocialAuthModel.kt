/*
 * Declares attempt and retry queries plus reset, linking and sign-out operations.
 */
package com.valvilio.core.auth.data.interfaces

interface SocialAuthModel {
    fun getAttemptCount(): Int
    fun getMaxAttempts(): Int
    fun isRetryable(): Boolean

    fun reset()

    fun setSocialLinked(isLinked: Boolean)

    fun signOut()
}
