package com.valvilio.core.auth.domain

import androidx.compose.runtime.internal.StabilityInferred

/**
 * It carries no error detail; only the failure type reaches subscribers.
 */
@StabilityInferred(parameters = 0)
class VerifySocialFailedEvent
