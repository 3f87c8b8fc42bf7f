package com.jalvator

import com.jalvator.data.UserAccount
import com.jalvator.featureFlag.FeatureFlagManager

/**
 * App-wide switches that the in-app messages and the store screens read: the member's sign-in and the flags of the
 * feature-flag settings.
 */
object AppFeatureFlags {

    /** Flag that turns on the full in-app cash-back message (title, buttons, modal tracking). */
    const val KEY_IN_APP_CASH_BACK_MESSAGE_ENABLED = "inAppCashBackMessageEnabled"

    /** Flag that turns on the custom screens of merchant partners. */
    const val KEY_CUSTOM_MERCHANT_PARTNER_ENABLED = "customMerchantPartnerEnabled"

    @JvmStatic
    fun isEnabled(): Boolean = FeatureFlagManager.getBooleanFlag(KEY_IN_APP_CASH_BACK_MESSAGE_ENABLED, true)

    @JvmStatic
    fun isCustomMerchantPartnerEnabled(): Boolean =
        FeatureFlagManager.getBooleanFlag(KEY_CUSTOM_MERCHANT_PARTNER_ENABLED, false)

    @JvmStatic
    fun isUserLoggedIn(): Boolean = UserAccount.getInstance().isLoggedIn
}
