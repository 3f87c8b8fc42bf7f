package com.valvilio.core.auth.domain

import androidx.compose.runtime.internal.StabilityInferred
import com.valvilio.core.auth.data.enums.AuthMode

/**
 * errorMessage may be null; authMode tells subscribers which sign-in path failed.
 */
@StabilityInferred(parameters = 0)
class SocialAuthFailedEvent(
    val errorMessage: String?,
    val authMode: AuthMode
)
