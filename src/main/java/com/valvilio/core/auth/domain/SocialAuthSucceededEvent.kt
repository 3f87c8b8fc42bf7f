/*
 * Records which AuthMode succeeded and whether that user is new.
 */
package com.valvilio.core.auth.domain

import com.valvilio.core.auth.data.enums.AuthMode

class SocialAuthSucceededEvent(
    val authMode: AuthMode,
    val mIsNewUser: Boolean
)
