/*
 * Maps type strings from in-app message parameters to a fixed set of message categories and
 * records conversion events for them. The conversion path first checks the "shouldTrack"
 * parameter. It then builds a map of campaign id, campaign name and optional message type, and
 * sends it as an in-app conversion event. Finally it can record a click on the message itself. The
 * click listeners in this package call it before they act on a click.
 */
package com.jalvator.feature.pushNotification

import android.text.TextUtils
import android.view.View
import com.braze.models.inappmessage.IInAppMessage
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.util.DeepLinkingHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.analytics.JalvatorEvent

object AppboyInAppMessagingHelper {

    /**
     * value is the key matched against incoming type strings, while messageType is the label
     * written to tracking; for example, TARGETED_CASH_BACK matches "targeted" but is tracked as
     * "tcb".
     */
    enum class MessageType(val value: String, val messageType: String) {
        CARD_LINKED_OFFER("CLO", "CLO"),
        INSTANT_CASH_BACK("ICB", "Instant Cash Back"),
        VERSION_UPGRADE("VU", "Upgrade"),
        PROMO("PROMO", "Promo"),
        MEMBER_BONUS("MEMBERBONUS", "Member Bonus"),
        TARGETED_CASH_BACK("TARGETED", "tcb"),
        CASH_BACK("CB", "Cash Back"),
        HTML("HTML", "HTML"),
        BFCREFERRAL("BFCREFERRAL", "BFCREFERRAL");

        companion object {
            @JvmStatic
            fun extractMessageType(type: String?): MessageType? {
                // Null or empty input returns null without a scan. Both sides are trimmed and
                // compared ignoring case, so " icb " resolves to INSTANT_CASH_BACK, and an unknown
                // string also gives null.
                if (!TextUtils.isEmpty(type)) {
                    for (messageType in values()) {
                        if (messageType.value.trim().equals(type!!.trim(), ignoreCase = true)) {
                            return messageType
                        }
                    }
                }
                return null
            }
        }
    }

    enum class ValidState {
        VALID, INVALID, NOT_READY, SILENT_PPC
    }

    interface AppboyOnClickListener {
        fun onClick(view: View)
    }

    @JvmStatic
    fun isTrackingAllowed(params: Map<String, String>): Boolean {
        // Tracking is allowed when the key is absent. When the key is present, only "true" in any
        // case enables it, so "yes" or "1" turns tracking off.
        return if (params.containsKey("shouldTrack")) {
            params["shouldTrack"].toBoolean()
        } else true
    }

    @JvmStatic
    fun logInAppConversion(message: IInAppMessage, type: MessageType?, params: Map<String, String>, shouldLogClick: Boolean) {
        if (isTrackingAllowed(params)) {
            val campaignId = DeepLinkingHelper.getStringParameter(params, "abCampaignId")
            val campaignName = DeepLinkingHelper.getStringParameter(params, "abCampaignName")
            val trackingAttributes = HashMap<String, String>()
            trackingAttributes[StringHelper.getString(R.string.tracking_event_appboy_campaign_id_key)] = campaignId
            trackingAttributes[StringHelper.getString(R.string.tracking_event_appboy_campaign_name_key)] = campaignName
            // A null type leaves the message-type attribute out of the map rather than writing a
            // placeholder.
            if (type != null) {
                trackingAttributes[StringHelper.getString(R.string.tracking_event_appboy_message_type_key)] = type.messageType
            }
            TrackingHelper.trackEvent(JalvatorEvent.INAPP_CONVERSION, trackingAttributes)
            // The click is logged only after the conversion event has been tracked
            if (shouldLogClick) {
                message.logClick()
            }
        }
    }
}
