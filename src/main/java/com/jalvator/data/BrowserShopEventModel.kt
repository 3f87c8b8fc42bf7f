package com.jalvator.data

import com.jalvator.tracking.TrackingData
import java.io.Serializable
import kotlin.math.roundToLong

/**
 * What the analytics of a shopping trip through the in-app browser report when the store opens: the
 * store, how the trip was started (shop type, source, mode), the cash back offered and the screens it
 * came from. The onboarding progress modal receives it under "EXTRA_SHOPPING_DATA".
 */
class BrowserShopEventModel @JvmOverloads constructor(
    val storeId: Long,
    val storeName: String?,
    val trackingCode: String? = null,
    val url: String? = null,
    val userReferralId: String? = null,
    val authUserId: String? = null
) : Serializable {

    /** The string resource of the shop type (default, coupon, app shop...). */
    var typeId: Int = 0
    var storeCheckoutGoalId: Long = 0L
    var storeOfferId: Long = 0L
    var trackingData: TrackingData? = null
    /** The string resource of the screen the trip started from. */
    var source: Int = 0
    /** The string resource of the shopping mode; 0 when none. */
    var mode: Int = 0
    var cashBack: Long = 0L
    var totalCashBack: Long = 0L
    var storeCategory: String? = null
    var storeSubCategory: String? = null
    var note: String? = null
    var sessionId: String? = null

    /** The browser's form: the store, the browser's user agent, the tracking number and the source. */
    constructor(storeId: Long, storeName: String?, userAgent: String?, trackingNumber: String?, eventSource: Int) :
            this(storeId, storeName, userAgent, trackingNumber) {
        source = eventSource
    }

    /** The shop type, the cash back offered (its type as the note), the browser session and the source. */
    fun setEventData(typeId: Int, rewardAmount: Number?, rewardType: String?, sessionId: String?, trackingSource: Int) {
        this.typeId = typeId
        cashBack = rewardAmount?.toDouble()?.roundToLong() ?: 0L
        totalCashBack = cashBack
        note = rewardType
        this.sessionId = sessionId
        if (trackingSource != 0) {
            source = trackingSource
        }
    }

    fun getShopType(): Int = typeId
}
