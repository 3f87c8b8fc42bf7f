package com.valvilio.feature_apple_auth

import androidx.compose.runtime.internal.StabilityInferred
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember

/**
 * This event wraps the parsed AppleMember and is posted by AppleAuthImpl.onSuccess.
 */
@StabilityInferred(parameters = 0)
class AppleAuthSuccess(val member: AppleMember)
