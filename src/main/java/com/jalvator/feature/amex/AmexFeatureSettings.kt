/*
 * Holds the feature flag's object value as Gson reads it, filling the pause duration from the key
 * in AmexFeatureConfig and leaving it null when that key is missing.
 */
package com.jalvator.feature.amex

import com.google.gson.annotations.SerializedName
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue

open class AmexFeatureSettings(
    @SerializedName(
        AmexFeatureConfig.KEY_TOAST_PAUSE_DURATION_AFTER_DISMISSAL_SECONDS
    )
    val snackbarPauseDurationAfterDismissal: Long?
) : FeatureFlagObjectValue
