package com.valvilio.feature_apple_auth.constants

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FeatureAppleConstants
