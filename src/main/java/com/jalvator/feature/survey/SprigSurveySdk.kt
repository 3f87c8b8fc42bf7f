/*
 * Singleton that holds a nullable gift-card redemption abandon survey, null by default, plus a
 * sprig property holding Unit.
 */
package com.jalvator.feature.survey

import com.jalvator.feature.vertical.giftCardsRedemption.survey.GiftCardRedemptionAbandonSurvey
import javax.inject.Singleton

@Singleton
class SprigSurveySdk {

    var giftCardRedemptionAbandonSurvey: GiftCardRedemptionAbandonSurvey? = null

    val sprig = Unit
}
