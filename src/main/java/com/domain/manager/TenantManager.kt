/*
 * Declares per-tenant resource identifiers for sharing buttons, the primary color and three guide
 * copies, alongside boolean checks for optional behaviour such as button caps, the V3 API and
 * referral status.
 */
package com.domain.manager

interface TenantManager {

    val emailButtonDrawableRes: Int
    val smsButtonDrawableRes: Int
    val facebookButtonDrawableRes: Int
    val primaryColor: Int
    val rafGuide1Copy: Int
    val rafGuide2Copy: Int
    val rafGuide3Copy: Int
    fun supportsButtonFontsAllCaps(): Boolean
    fun supportsV3Api(): Boolean
    fun supportsReferralStatus(): Boolean
    fun supportsUpdatedRAFFeature(): Boolean
}
