/*
 * Builds the sign-up banner text from an optional bonus amount, choosing a string resource by
 * region, and maps the calling activity's name to a yes or no tracking string resource. The banner
 * falls back to the tutorial config's default text when no amount is set.
 */
package com.jalvator.feature.onboarding.model

import android.text.TextUtils
import com.jalvator.R
import com.jalvator.feature.onboarding.config.TutorialFeatureConfig
import com.jalvator.feature.onboarding.view.activity.TutorialActivity
import com.jalvator.model.BaseModel
import com.jalvator.util.StringHelper
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion

/**
 * Holds the sign-up bonus amount and the calling activity for the authentication screens.
 */
open class UserAuthModel(val callerActivityName: String) : BaseModel() {

    val tutorialConfig = TutorialFeatureConfig

    var amount: String? = null

    fun getSignupBannerText(): String {
        // A blank or unparsable amount becomes 0.00, so "10" gives 10.0 and "abc" gives 0.0.
        val parsedAmount = if (!TextUtils.isEmpty(amount)) {
            try {
                amount!!.toDouble()
            } catch (e: NumberFormatException) {
                0.00
            }
        } else 0.00
        // The raw string is checked rather than the parsed value, so a non-empty but unparsable
        // amount still takes the region branch and formats 0.0.
        return if (TextUtils.isEmpty(amount)) {
            tutorialConfig.getDefaultSignupBannerText()
        } else when (tutorialConfig.region) {
            // US and UK use a two-value string: the parsed amount plus a fixed 25.0. Every other
            // region uses the cashback string with the amount alone.
            USRegion, UKRegion -> StringHelper.getString(
                R.string.auth_banner_signup_text,
                CurrencyFeatureConfig.formatCurrency(parsedAmount, null),
                CurrencyFeatureConfig.formatCurrency(25.0, null)
            )
            else -> StringHelper.getString(
                R.string.auth_banner_signup_bonus_text_cashback,
                CurrencyFeatureConfig.formatCurrency(parsedAmount, null)
            )
        }
    }

    /**
     * Returns a string resource id, not text, and gives yes only when callerActivityName exactly
     * equals TutorialActivity's canonical class name.
     */
    fun getTutorialTrackingValue() =
        if (TutorialActivity::class.java.canonicalName == callerActivityName) {
            R.string.tracking_event_during_tutorial_value_yes
        } else {
            R.string.tracking_event_during_tutorial_value_no
        }

}
