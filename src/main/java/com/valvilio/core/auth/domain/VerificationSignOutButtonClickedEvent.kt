package com.valvilio.core.auth.domain

import androidx.compose.runtime.internal.StabilityInferred

/**
 * This has no payload, so subscribers match on the class only.
 */
@StabilityInferred(parameters = 0)
class VerificationSignOutButtonClickedEvent
