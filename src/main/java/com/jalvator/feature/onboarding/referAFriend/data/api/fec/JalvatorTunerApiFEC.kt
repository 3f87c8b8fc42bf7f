/*
 * Holds the Retrofit endpoint, so callers reach the settings request through one object.
 */
package com.jalvator.feature.onboarding.referAFriend.data.api.fec

class JalvatorTunerApiFEC(
    val endpoint: JalvatorTunerEndpointFEC
)
