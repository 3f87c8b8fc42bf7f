/*
 * Declares a class with no constructor parameters, members or body.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.config.navigation

class GiftCardDeeplinkHandler
