package com.valvilio.privacy.cookie.purpose

/**
 * What a cookie vendor uses its data for; the member consents per purpose.
 */
enum class CookiePurpose {
    Necessary,
    Analytics,
    Advertising,
}
