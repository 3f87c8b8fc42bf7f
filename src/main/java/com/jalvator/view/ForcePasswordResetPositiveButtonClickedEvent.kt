package com.jalvator.view

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Marker event with no fields; its type alone signals the positive tap.
 */
@StabilityInferred(parameters = 1)
class ForcePasswordResetPositiveButtonClickedEvent
