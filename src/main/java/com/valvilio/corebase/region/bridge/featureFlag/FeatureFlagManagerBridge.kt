package com.valvilio.corebase.region.bridge.featureFlag

import com.jalvator.api.responses.foryou.ForYouFeedSettings
import com.jalvator.feature.purchase.browser.app2app.App2AppSettings

/**
 * The app settings (feature flags) the server sends for the current region, as feature configs
 * read them.
 */
interface FeatureFlagManagerBridge {

    /** The flag [key] as text, or null when the settings do not carry it. */
    fun getFlagValue(key: String): String?

    /** The flag [key] as a boolean, [defaultValue] when the settings do not carry it. */
    fun getBooleanFlag(key: String, defaultValue: Boolean): Boolean

    /** The settings object under [key], or null when it is missing or malformed. */
    fun <T : FeatureFlagObjectValue> getObjectValue(key: String, type: Class<T>): T?

    fun isCardLinkOfferFlagEnabled(): Boolean

    fun isSecureCardLinkOfferFlagEnabled(): Boolean

    fun isInStoreExperienceEnabled(): Boolean

    /** Cash Back for Change is switched on for the region. */
    val isCB4CFeatureEnabled: Boolean

    fun isSprigSurveyEnabled(): Boolean

    fun getForYouFeedSettings(): ForYouFeedSettings?

    /** Never null: missing settings give empty store lists. */
    fun getApp2AppSettings(): App2AppSettings

    /** The feed shows its topics' items side by side in rows that scroll across ("feedCarouselsEnabled"). */
    fun feedAdapterFlag(): Boolean = getBooleanFlag("feedCarouselsEnabled", true)

    /** The pause in seconds before a dismissed card-issuer banner shows again; its value is null when the settings do not carry it. */
    fun getAmexSnackbarPauseDurationSetting(): Lazy<Long?> =
        lazyOf(getObjectValue("cardIssuerSettings", com.jalvator.feature.amex.AmexFeatureSettings::class.java)?.snackbarPauseDurationAfterDismissal)
}
