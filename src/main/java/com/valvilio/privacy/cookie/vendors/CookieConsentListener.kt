package com.valvilio.privacy.cookie.vendors

/**
 * Told when the member's consent for a vendor changes.
 */
interface CookieConsentListener {
    fun onCookieConsentChanged(cookieConsented: Boolean)
}
