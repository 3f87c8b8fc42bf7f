/*
 * A singleton object implementing SprigSurvey that identifies the gift card redemption abandon
 * survey.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.survey

import com.jalvator.feature.survey.SprigSurvey

object GiftCardRedemptionAbandonSurvey : SprigSurvey
