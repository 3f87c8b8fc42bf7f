/*
 * Passes name and description to DebugFeatureHelper unchanged and adds nothing but an empty
 * companion object.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.config

import com.valvilio.corebase.region.featuresSupport.debug.DebugFeatureHelper

class GiftCardRedemptionDebugFeatureHelper(name: String, description: String) :
    DebugFeatureHelper(name, description) {

    companion object
}
