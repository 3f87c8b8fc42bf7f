package com.valvilio.core.auth.domain

import androidx.compose.runtime.internal.StabilityInferred

/**
 * This marker event carries no data; the type itself is the signal.
 */
@StabilityInferred(parameters = 0)
class VerificationCancelButtonClickedEvent
