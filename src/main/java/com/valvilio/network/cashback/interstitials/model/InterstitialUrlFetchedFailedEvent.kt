/*
 * Event carrying the failed Retrofit response, which may be null.
 */
package com.valvilio.network.cashback.interstitials.model

import retrofit2.Response

data class InterstitialUrlFetchedFailedEvent(val response: Response<*>?) : InterstitialEvent
