/*
 * Declares the Adjust cookie vendor, whose consent is asked only for the advertising purpose.
 */
package com.jalvator.analytics.legacyEngager

import com.valvilio.privacy.cookie.purpose.CookiePurpose
import com.valvilio.privacy.cookie.vendors.CookieVendor

object AdjustCookieVendor: CookieVendor {

    override val vendorId: String = "c:adjustmob-dKezFmBW"

    override val purposes: Array<CookiePurpose>
        get() = arrayOf(CookiePurpose.Advertising)
}
