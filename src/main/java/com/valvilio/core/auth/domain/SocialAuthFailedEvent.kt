/*
 * Pairs a nullable error message with the AuthMode whose sign-in failed.
 */
package com.valvilio.core.auth.domain

import com.valvilio.core.auth.data.enums.AuthMode

class SocialAuthFailedEvent(
    val errorMessage: String?,
    val authMode: AuthMode
)
