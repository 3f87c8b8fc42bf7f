package com.valvilio.core.auth.domain

import androidx.compose.runtime.internal.StabilityInferred

/**
 * This has no fields, so subscribers react to the event type alone.
 */
@StabilityInferred(parameters = 0)
class SocialAuthCanceledEvent
