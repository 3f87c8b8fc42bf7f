package com.jalvator.feature.discovery.search.config

import com.valvilio.privacy.cookie.purpose.CookiePurpose
import com.valvilio.privacy.cookie.vendors.CookieVendor

/**
 * The analytics that the search results and their ads report to: it needs consent to analytics
 * cookies where the region asks for consent.
 */
object RATCookieVendor : CookieVendor {

    override val vendorId: String = "c:rat-analytics"

    override val purposes: Array<CookiePurpose>
        get() = arrayOf(CookiePurpose.Analytics)
}
