package com.jalvator.feature.vertical.giftCardsRedemption.abExperiment

/**
 * A feature flag for the Gift Cards Redemption Experiment and/or Feature.
 */

class GiftCardsRedemptionFeatureFlag {

}
