package com.jalvator.feature.vertical.inStore.network

/**
 * The Retrofit interface of the card-link offer host that InStoreNativeFeatureConfig builds from its
 * feature base URL. No caller declares an endpoint on it.
 */
interface RakutenCardLinkOfferApi
