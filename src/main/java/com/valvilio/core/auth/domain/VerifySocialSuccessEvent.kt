package com.valvilio.core.auth.domain

import androidx.compose.runtime.internal.StabilityInferred

/**
 * This is an empty marker, and its arrival alone signals success.
 */
@StabilityInferred(parameters = 0)
class VerifySocialSuccessEvent
