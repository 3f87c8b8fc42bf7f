/*
 * Turns notification payloads into Android Intents that open screens of the app, the Play Store or
 * a web view. A payload arrives either as a Bundle or as a string map, and its "d" value is
 * matched to a Destination code. createDeeplinkIntent builds the Intent for each destination,
 * while isDeeplinkSupported repeats the same checks against the map alone, so a caller can test a
 * payload before building anything. createInAppNotificationIntent prefers a raw "d_url" link over
 * a destination code. applyEeid writes into the shared JalvatorAppVars singleton, and several
 * branches depend on the global feature configs.
 */
package com.jalvator.feature.pushNotification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.jalvator.JalvatorAppVars
import com.jalvator.R
import com.jalvator.activity.DrawerActivity
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.feature.discovery.merchant.view.route.MerchantFeedRouteUtil
import com.jalvator.feature.myAccount.paymentSettings.PaymentSettingsFeatureConfig
import com.jalvator.feature.vertical.inStore.config.InStoreNativeFeatureConfig
import com.jalvator.feature.vertical.inStore.oldInStore.relinkOffer.RelinkInStoreOfferParams
import com.jalvator.fragment.MyPaymentSettingsFragment
import com.jalvator.util.DeepLinkingHelper
import com.jalvator.util.StringHelper
import timber.log.Timber

object AppboyDeeplinkingHelper {
    
    /**
     * Each constant carries the short code that appears in a payload; extractDestination matches
     * these codes against the "d" value.
     */
    enum class Destination (val value: String) {
        CARD_LINKED_OFFER_PROMOTION("clo"),
        CASH_BACK_HISTORY("ch"),
        CASH_BACK_PENDING("cp"),
        JALVATOR_ALERT("ea"),
        STORE_DETAILS("st"),
        REFER_A_FRIEND("taf"),
        USC_PRODUCT_PURCHASE_VIEW("usc"),
        WEB_VIEW("wb"),
        ISCB_RELINK("iscbRelink"),
        PLAY_STORE("ps"),
        PAYMENT_SETTINGS("mps"),
        AUTO_LOGIN_WEB_VIEW("alwb"),
        NPS_SURVEY("nps_survey");

        companion object {
            @JvmStatic
            fun extractDestination(candidate: String?): Destination? {
                // TextUtils.isEmpty is true for both null and "", so a missing code returns null
                // and the !! below only ever sees a non-null value.
                if (!TextUtils.isEmpty(candidate)) {
                    for (destination in values()) {
                        // Both sides are stripped of leading and trailing characters at or below
                        // space, and the comparison ignores case, so " PS " resolves to
                        // PLAY_STORE.
                        if (destination.value.trim { it <= ' ' }
                                .equals(candidate!!.trim { it <= ' ' }, ignoreCase = true)) {
                            return destination
                        }
                    }
                }
                // An unknown code such as "xyz" ends the scan with no match and yields null.
                return null
            }
        }
    }

    @JvmStatic
    fun createDeeplinkIntent(
        context: Context,
        destination: Destination?,
        bundle: Bundle?,
        properties: Map<String, String>?,
        trackingEventSource: Int
    ): Intent? {
        // Returns null for a null destination, for any branch whose required data is missing, and
        // for destinations with no branch here (JALVATOR_ALERT, USC_PRODUCT_PURCHASE_VIEW).
        var toLaunch: Intent? = null
        if (destination != null) {
            var url: String? = null

            when (destination) {
                // The three nulls pass no offer details, so this branch does not read the bundle
                // or the properties.
                Destination.CARD_LINKED_OFFER_PROMOTION -> toLaunch =
                    DeepLinkingHelper.getCardLinkedOfferIntent(context, null, null, null)
                Destination.WEB_VIEW -> toLaunch =
                    createWebViewIntent(context, bundle, properties, false)
                Destination.AUTO_LOGIN_WEB_VIEW -> toLaunch =
                    createWebViewIntent(context, bundle, properties, true)
                Destination.CASH_BACK_PENDING -> toLaunch = DeepLinkingHelper.getCashBackPendingIntent(context)
                Destination.CASH_BACK_HISTORY -> toLaunch = DeepLinkingHelper.getCashBackHistoryIntent(context)
                Destination.REFER_A_FRIEND -> toLaunch =
                    DeepLinkingHelper.getReferAFriendIntent(context, bundle)
                Destination.PLAY_STORE -> {
                    val uri =
                        Uri.parse(StringHelper.getString(R.string.play_store_native_uri))
                    toLaunch = Intent(Intent.ACTION_VIEW, uri)
                    // resolveActivity returns null when no installed app handles the native Play
                    // Store URI; the web URI is used instead so the Intent can still open.
                    if (toLaunch.resolveActivity(context.packageManager) == null) {
                        url = StringHelper.getString(R.string.play_store_web_uri)
                        val uri2 = Uri.parse(url)
                        toLaunch = Intent(Intent.ACTION_VIEW, uri2)
                    }
                }
                Destination.NPS_SURVEY -> toLaunch = DeepLinkingHelper.getNpsSurveyIntent(context)
                Destination.ISCB_RELINK -> {
                    toLaunch = null
                    // The bundle takes precedence; without it, the properties are read instead.
                    val relinkBundle = bundle ?: properties?.let { propertiesToBundle(it) }
                    if (relinkBundle != null && InStoreNativeFeatureConfig.instance.isFeatureSupported) {
                        val storeName =
                            DeepLinkingHelper.getStringFromBundle(relinkBundle, "storeName")
                        // The "rewardAmountCurrencyCode" key fills rewardAmount, and the
                        // "rewardAmount" key fills rewardAmountName. Only rewardAmountName is
                        // checked below, so rewardAmount may still be null or empty.
                        val rewardAmount =
                            DeepLinkingHelper.getStringFromBundle(relinkBundle, "rewardAmountCurrencyCode")
                        val rewardAmountName =
                            DeepLinkingHelper.getStringFromBundle(relinkBundle, "rewardAmount")
                        val offerId =
                            DeepLinkingHelper.getStringFromBundle(relinkBundle, "offerId")
                        val cardId =
                            DeepLinkingHelper.getStringFromBundle(relinkBundle, "cardId")
                        // getLongFromBundle returns 0 for a missing or malformed id, so the
                        // storeId > 0 test below rejects both cases.
                        val storeId =
                            getLongFromBundle(relinkBundle, "storeId")
                        // These requirements match the ISCB_RELINK checks in isDeeplinkSupported,
                        // which also ignores the currency code key.
                        if (!TextUtils.isEmpty(rewardAmountName) && !TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(
                                offerId
                            ) && !TextUtils.isEmpty(cardId) && storeId > 0) {
                            toLaunch = Intent(context, DrawerActivity::class.java)
                            toLaunch.putExtra("isDeeplink", true)
                            toLaunch.putExtra(
                                "EXTRA_RELINK_PARAMS", RelinkInStoreOfferParams(
                                    storeId, storeName, cardId, offerId, rewardAmountName, rewardAmount
                                )
                            )
                        }
                    }
                }

                Destination.STORE_DETAILS -> {
                    toLaunch = null
                    var rewardAmount = 0L
                    var storeId = 0L
                    var merchantProductLinkId = 0L
                    var productUrl: String? = null
                    var storeAction: String? = null
                    // Unlike ISCB_RELINK, a non-null bundle is read directly and the properties
                    // are ignored completely, even when the bundle lacks the keys.
                    if (bundle != null) {
                        storeId = getLongFromBundle(bundle, "id")
                        rewardAmount = getLongFromBundle(bundle, "spe")
                        merchantProductLinkId = getLongFromBundle(bundle, "mpl")
                        productUrl = DeepLinkingHelper.getStringFromBundle(bundle, "purl")
                        storeAction = DeepLinkingHelper.getStringFromBundle(bundle, "action")
                    } else if (properties != null) {
                        storeId = BrazeFeatureConfig.parseTrimmedLong("id", properties)
                        rewardAmount = BrazeFeatureConfig.parseTrimmedLong("spe", properties)
                        merchantProductLinkId = BrazeFeatureConfig.parseTrimmedLong("mpl", properties)
                        productUrl = DeepLinkingHelper.getStringFromMap("purl", properties)
                        storeAction = DeepLinkingHelper.getStringFromMap("action", properties)
                    }
                    // Without a positive store id the result is null, the same rule
                    // isDeeplinkSupported applies to "id".
                    if (storeId > 0) {
                        toLaunch = Intent(context, DrawerActivity::class.java)
                        // The same fragmentExtra Bundle is passed to the route helper and then
                        // filled with the optional keys, which all go in before it is attached as
                        // "fragment_to_launch_args".
                        val fragmentExtra = Bundle()
                        toLaunch.putExtra(
                            "fragment_to_launch", MerchantFeedRouteUtil.getMerchantFragmentClass(
                                context, storeId, fragmentExtra, null, null, null, 60
                            )
                        )
                        // trackingEventSource is the caller's value; the in-app path passes the
                        // inapp_notification string resource id.
                        val inAppTrackingData = TrackingData(null, trackingEventSource)
                        fragmentExtra.putSerializable("tracking_data", inAppTrackingData)
                        // Each optional input sets "store_trackable". For example, spe=5 with no
                        // mpl, purl or action gives store_trackable=true and coupon_id=5.
                        if (rewardAmount > 0) {
                            fragmentExtra.putBoolean("store_trackable", true)
                            fragmentExtra.putLong("coupon_id", rewardAmount)
                        }
                        if (merchantProductLinkId > 0) {
                            fragmentExtra.putBoolean("store_trackable", true)
                            fragmentExtra.putLong("mpl", merchantProductLinkId)
                        }
                        if (!TextUtils.isEmpty(productUrl)) {
                            fragmentExtra.putBoolean("store_trackable", true)
                            fragmentExtra.putString("product_url", productUrl)
                        }
                        // The match ignores case, so "SHOP" also sets launch_browse_fragment.
                        if (!TextUtils.isEmpty(storeAction) && "shop".equals(
                                storeAction,
                                ignoreCase = true
                            )) {
                            fragmentExtra.putBoolean("store_trackable", true)
                            fragmentExtra.putBoolean("launch_browse_fragment", true)
                        }
                        toLaunch.putExtra("fragment_to_launch_args", fragmentExtra)
                        toLaunch.putExtra("isDeeplink", true)
                    }
                }

                Destination.PAYMENT_SETTINGS -> {
                    toLaunch = null
                    // When payment settings are not supported, null is returned;
                    // isDeeplinkSupported reports false for the same case.
                    if (PaymentSettingsFeatureConfig.instance.isFeatureSupported) {
                        toLaunch = Intent(context, DrawerActivity::class.java)
                        toLaunch.putExtra(
                            "fragment_to_launch", MyPaymentSettingsFragment::class.java
                        )
                    }
                }

                else -> {
                }
            }
        }
        return toLaunch
    }

    @JvmStatic
    fun createInAppNotificationIntent(
        activity: Activity?, properties: Map<String, String>?
    ): Intent? {
        // A null activity or null properties returns null without reading anything.
        var toLaunch: Intent? = null
        if (activity != null && properties != null) {
            // A non-empty "d_url" takes precedence, and then the "d" code is never examined.
            val deepLinkUrl = DeepLinkingHelper.getStringFromMap("d_url", properties)
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                val deepLinkUri = Uri.parse(deepLinkUrl)
                // The Uri is wrapped in an otherwise empty Intent because getDeepLinkIntent takes
                // an Intent and reads its data.
                val intent = Intent()
                intent.data = deepLinkUri
                toLaunch = DeepLinkingHelper.getDeepLinkIntent(
                    activity,
                    intent,
                    false,
                    R.string.tracking_event_source_value_inapp_notification,
                    23024,
                    false
                )
            } else {
                var destination: Destination? = null
                // A ClassCastException is logged and leaves destination null, so
                // createDeeplinkIntent then returns null.
                try {
                    destination = Destination.extractDestination(
                        DeepLinkingHelper.getStringFromMap("d", properties)
                    )
                } catch (ex: ClassCastException) {
                    Timber.e(ex, "ClassCastException parsing KEY_DESTINATION[d]")
                }
                // The bundle is null here, so every branch of createDeeplinkIntent that reads a
                // payload uses the properties map.
                toLaunch = createDeeplinkIntent(
                    activity,
                    destination,
                    null,
                    properties,
                    R.string.tracking_event_source_value_inapp_notification
                )
            }
        }
        return toLaunch
    }

    /**
     * Reads "url" and "external" from the bundle when present, otherwise from the map, and hands
     * them to DeepLinkingHelper.getWebViewIntent.
     */
    @JvmStatic
    fun createWebViewIntent(
        context: Context,
        bundle: Bundle?,
        properties: Map<String, String>?,
        loginWithWebLaunch: Boolean
    ): Intent? {
        val website: String?
        val isExternal: Boolean
        // Never reassigned in this method, so getWebViewIntent always receives false here.
        var useLocalE9B = false
        if (bundle != null) {
            // parseBoolean is true only for "true" in any case; a missing or null value, or any
            // other text, gives false.
            isExternal = java.lang.Boolean.parseBoolean(
                DeepLinkingHelper.getStringFromBundle(
                    bundle,
                    "external"
                )
            )
            website = DeepLinkingHelper.getStringFromBundle(bundle, "url")
        } else if (properties != null) {
            isExternal = java.lang.Boolean.parseBoolean(
                DeepLinkingHelper.getStringFromMap("external", properties)
            )
            website = DeepLinkingHelper.getStringFromMap("url", properties)
        } else {
            // With no bundle and no map, the web view Intent is requested with a null website and
            // isExternal false.
            isExternal = false
            website = null
        }
        return DeepLinkingHelper.getWebViewIntent(
            context,
            website,
            isExternal,
            loginWithWebLaunch,
            false,
            useLocalE9B
        )
    }

    /**
     * Copies every entry as a String extra under the same key, so getStringFromBundle can read map
     * payloads in the ISCB_RELINK branch.
     */
    private fun propertiesToBundle(properties: Map<String, String>): Bundle {
        val result = Bundle()
        for ((key, value) in properties) {
            result.putString(key, value)
        }
        return result
    }

    /**
     * Returns 0 for a missing, empty or unparsable value; callers treat anything not above 0 as
     * absent.
     */
    @JvmStatic
    fun getLongFromBundle(bundle: Bundle, key: String): Long {
        val candidate = DeepLinkingHelper.getStringFromBundle(bundle, key)
        if (!TextUtils.isEmpty(candidate)) {
            try {
                // Trimming lets " 42 " parse to 42, while "4x" throws, is logged as a warning, and
                // falls through to 0.
                return java.lang.Long.parseLong(candidate.trim { it <= ' ' })
            } catch (e: NumberFormatException) {
                Timber.w(e, "NumberFormatException parsing $key")
            }
        }
        return 0
    }

    @JvmStatic
    fun isDeeplinkSupported(properties: Map<String, String>): Boolean {
        // Any non-empty "d_url" counts as supported, without checking what it points to.
        val deepLinkUrl = DeepLinkingHelper.getStringFromMap("d_url", properties)
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            return true
        }
        var isSupported = false
        var destination: Destination? = null
        try {
            destination = Destination.extractDestination(
                DeepLinkingHelper.getStringFromMap("d", properties)
            )
        } catch (cce: ClassCastException) {
            Timber.e(cce, "ClassCastException parsing KEY_DESTINATION[d]")
        }
        if (destination != null) {
            when (destination) {
                // Reads only the map, matching the properties path of createDeeplinkIntent; a
                // payload that would arrive as a Bundle is not covered by this check.
                Destination.ISCB_RELINK -> {
                    val storeName = DeepLinkingHelper.getStringFromMap("storeName", properties)
                    val rewardAmountFormatted = DeepLinkingHelper.getStringFromMap("rewardAmount", properties)
                    val offerId = DeepLinkingHelper.getStringFromMap("offerId", properties)
                    val cardId = DeepLinkingHelper.getStringFromMap("cardId", properties)
                    val storeId = BrazeFeatureConfig.parseTrimmedLong("storeId", properties)
                    isSupported = InStoreNativeFeatureConfig.instance.isFeatureSupported && !TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(
                        rewardAmountFormatted
                    ) && !TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(cardId) && storeId > 0
                }
                Destination.WEB_VIEW, Destination.AUTO_LOGIN_WEB_VIEW -> {
                    val webUrl = DeepLinkingHelper.getStringFromMap("url", properties)
                    // A URL of only whitespace is rejected here, although createWebViewIntent
                    // itself performs no such check.
                    isSupported = webUrl != null && !webUrl.trim { it <= ' ' }.isEmpty()
                }
                Destination.PAYMENT_SETTINGS -> isSupported = PaymentSettingsFeatureConfig.instance.isFeatureSupported
                Destination.STORE_DETAILS -> isSupported = BrazeFeatureConfig.parseTrimmedLong("id", properties) > 0
                // These destinations need no payload fields; createDeeplinkIntent builds them from
                // the context alone, except REFER_A_FRIEND, which receives the bundle.
                Destination.REFER_A_FRIEND, Destination.PLAY_STORE, Destination.NPS_SURVEY, Destination.CASH_BACK_PENDING, Destination.CASH_BACK_HISTORY -> isSupported =
                    true
                // Gated by the in-store config here, although the CARD_LINKED_OFFER_PROMOTION
                // branch of createDeeplinkIntent does not check that config.
                Destination.CARD_LINKED_OFFER_PROMOTION -> isSupported =
                    InStoreNativeFeatureConfig.instance.isFeatureSupported
                else -> {
                }
            }
        }
        // JALVATOR_ALERT and USC_PRODUCT_PURCHASE_VIEW reach the empty else branch and stay false,
        // consistent with createDeeplinkIntent returning null for them.
        return isSupported
    }

    /**
     * Apply incoming extra eeid to JalvatorAppVars.
     */
    @JvmStatic
    fun applyEeid(properties: Map<String, String>) {
        // An empty map, or a missing or empty "eeid", leaves the existing value in JalvatorAppVars
        // untouched rather than clearing it.
        if (properties.isEmpty()) return

        val deviceID = DeepLinkingHelper.getStringFromMap("eeid", properties)

        // A non-empty value replaces whatever eeid the singleton held before, so a later payload
        // overwrites an earlier one.
        if (!TextUtils.isEmpty(deviceID)) {
            JalvatorAppVars.getInstance().eeid = deviceID
        }
    }
}
