package com.valvilio.corebase.network.api.nonfeedapi

/**
 * Retrofit service of the non-feed API host, which NonFeedAPIFeatureConfig creates.
 */
interface RakutenNonFeedApi
