/*
 * Marker type shared by the interstitial URL fetch success and failure events.
 */
package com.valvilio.network.cashback.interstitials.model

interface InterstitialEvent
