package com.valvilio.corebase.region.bridge.featureFlag

/**
 * A settings object that a feature flag carries as JSON.
 */
interface FeatureFlagObjectValue
