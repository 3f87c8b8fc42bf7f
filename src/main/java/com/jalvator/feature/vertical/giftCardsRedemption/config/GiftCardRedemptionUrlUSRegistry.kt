/*
 * Gives the gift card redemption feature one production base URL and an empty map of other
 * environment URLs.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.config

import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

object GiftCardRedemptionUrlUSRegistry : FeatureBaseUrlRegistry() {

    override fun getProductionBaseUrl() = "https://api.example"

    override fun getAllEnvironmentsBaseUrls(): Map<String, String> = mapOf()
}
