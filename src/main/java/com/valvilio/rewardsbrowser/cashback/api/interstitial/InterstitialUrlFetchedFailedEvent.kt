/*
 * Event carrying the Retrofit response of a failed interstitial URL fetch, possibly null.
 */
package com.valvilio.rewardsbrowser.cashback.api.interstitial

import retrofit2.Response

data class InterstitialUrlFetchedFailedEvent(val response: Response<*>?) : InterstitialEvent
