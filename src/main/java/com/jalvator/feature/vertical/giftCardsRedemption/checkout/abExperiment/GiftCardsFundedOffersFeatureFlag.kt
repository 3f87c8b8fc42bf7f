package com.jalvator.feature.vertical.giftCardsRedemption.checkout.abExperiment

/**
 * Feature flag config for the Gift Cards Funded Offers feature.
 */
class GiftCardsFundedOffersFeatureFlag
