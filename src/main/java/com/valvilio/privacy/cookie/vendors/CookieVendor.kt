package com.valvilio.privacy.cookie.vendors

import com.valvilio.privacy.cookie.purpose.CookiePurpose

/**
 * A third party that sets cookies or tracks the member, and the purposes it needs consent for.
 */
interface CookieVendor {
    val vendorId: String
    val purposes: Array<CookiePurpose>
}
