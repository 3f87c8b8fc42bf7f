package com.jalvator.feature.vertical.giftCardsRedemption.config

import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

/**
 * No other environments are mapped, so only the production base URL is registered.
 */
object GiftCardRedemptionUrlUSRegistry : FeatureBaseUrlRegistry() {

    override val productionBaseUrl = "https://api.example"

    override val allEnvironmentsBaseUrls: Map<String, String> = mapOf()
}
