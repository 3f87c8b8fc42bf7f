/*
 * Decides whether a cookie vendor may track. In the UK a vendor needs consent to each purpose it
 * lists; in other regions it may always track. Consent for each purpose is a boolean in
 * PreferenceStore under a prefixed key, and Necessary always counts as granted. Subscribers pair a
 * vendor with a listener. setConsent snapshots each vendor's consent, writes the answer, then
 * calls only the listeners whose vendor's result flipped.
 */
package com.valvilio.privacy.cookie

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.privacy.cookie.purpose.CookiePurpose
import com.valvilio.privacy.cookie.vendors.CookieConsentListener
import com.valvilio.privacy.cookie.vendors.CookieVendor
import util.PreferenceStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Cookie consent. Where the region asks for it (the UK) a vendor may track only after the member
 * has consented to every purpose it names; elsewhere vendors are allowed. The consent notice
 * records the member's answer per purpose with [setConsent].
 */
@Singleton
class CookieConsentFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge,
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    /**
     * Every read and write of this list synchronizes on the list itself.
     */
    private val subscribers = mutableListOf<Pair<CookieVendor, (Boolean) -> Unit>>()

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == UKRegion

    /**
     * Keys are built from the enum name, so renaming a purpose loses its stored answer.
     */
    private fun key(purpose: CookiePurpose) = KEY_CONSENT_PREFIX + purpose.name

    /**
     * A purpose other than Necessary reads false until the member answers.
     */
    fun hasConsent(purpose: CookiePurpose): Boolean =
        purpose == CookiePurpose.Necessary || PreferenceStore.get().getBoolean(key(purpose), false)

    /**
     * Outside a supporting region every vendor passes. A vendor with no purposes also passes,
     * because all over an empty list is true.
     */
    fun consentForVendor(vendor: CookieVendor): Boolean =
        !isFeatureSupported() || vendor.purposes.all { hasConsent(it) }

    fun isVendorEnabled(vendor: CookieVendor): Boolean = consentForVendor(vendor)

    /** [listener] hears the vendor's consent each time the member's answer changes it. */
    fun subscribe(vendor: CookieVendor, listener: (Boolean) -> Unit) {
        synchronized(subscribers) { subscribers.add(vendor to listener) }
    }

    fun subscribe(vendor: CookieVendor, listener: CookieConsentListener) =
        subscribe(vendor) { consented: Boolean -> listener.onCookieConsentChanged(consented) }

    fun setConsent(purpose: CookiePurpose, granted: Boolean) {
        // Takes a copy of each subscriber's consent before the write, so only changes get
        // reported. For example, a vendor naming two purposes, one already granted, goes from
        // false to true when the other is granted. Granting an already granted purpose changes
        // nothing and calls no one.
        val before = synchronized(subscribers) { subscribers.map { it to consentForVendor(it.first) } }
        PreferenceStore.get().edit().putBoolean(key(purpose), granted).apply()
        before.forEach { (subscriber, consentedBefore) ->
            val consented = consentForVendor(subscriber.first)
            if (consented != consentedBefore) {
                // Listeners run on the caller's thread, outside the lock, over the copied list.
                subscriber.second(consented)
            }
        }
    }

    companion object {
        private const val KEY_CONSENT_PREFIX = "cookie_consent_"
    }
}
