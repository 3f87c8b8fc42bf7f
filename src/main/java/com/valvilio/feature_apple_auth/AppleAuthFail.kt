package com.valvilio.feature_apple_auth

import androidx.compose.runtime.internal.StabilityInferred

/**
 * This holds no error details; subscribers learn only that sign-in failed.
 */
@StabilityInferred(parameters = 0)
class AppleAuthFail
