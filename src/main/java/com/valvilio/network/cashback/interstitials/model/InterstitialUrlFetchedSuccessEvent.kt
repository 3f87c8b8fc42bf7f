/*
 * Event carrying an interstitial URL fetch result; every field is nullable, so consumers must
 * check each one.
 */
package com.valvilio.network.cashback.interstitials.model

import com.valvilio.network.cashback.model.UscCashBackInfo

data class InterstitialUrlFetchedSuccessEvent(
    val url: String?,
    val cashBackInfo: UscCashBackInfo?,
    val range: Float?,
    val isNativeInterstitial: Boolean?,
    val trackingNumber: String?,
    val sSOToken: String?) : InterstitialEvent
