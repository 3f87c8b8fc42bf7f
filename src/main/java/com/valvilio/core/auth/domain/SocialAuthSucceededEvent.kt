package com.valvilio.core.auth.domain

import androidx.compose.runtime.internal.StabilityInferred
import com.valvilio.core.auth.data.enums.AuthMode

/**
 * mIsNewUser tells subscribers whether this sign-in created a new account.
 */
@StabilityInferred(parameters = 0)
class SocialAuthSucceededEvent(
    val authMode: AuthMode,
    val mIsNewUser: Boolean
)
