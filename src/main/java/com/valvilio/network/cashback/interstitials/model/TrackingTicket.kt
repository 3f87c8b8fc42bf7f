/*
 * Base for tracking tickets. Subclasses supply the link, and a ticket is valid only when both the
 * link and the tracking number are non-empty. The cashback range comes from the reward's high end
 * and is 0 when there is no reward. getCashbackInfo turns the reward into a JalvatorCashBackInfo,
 * or returns null when there is no reward.
 */
package com.valvilio.network.cashback.interstitials.model

import android.text.TextUtils
import com.valvilio.network.cashback.model.JalvatorCashBackInfo
import com.valvilio.network.cashback.model.UscCashBackInfo
import com.valvilio.network.model.responses.Reward

abstract class TrackingTicket {
    var trackingNumber: String? = null

    var totalReward: Reward? = null

    val cashBackRange: Float
        get() = totalReward?.rangeHigh ?: 0f

    val isValid: Boolean
        get() = !TextUtils.isEmpty(link) && !TextUtils.isEmpty(trackingNumber)

    fun getCashbackInfo(isCurrentTenantLegacy: Boolean): UscCashBackInfo? {
        val totalReward = this.totalReward ?: return null
        var amount = totalReward.amount
        var rangeHigh = totalReward.rangeHigh
        val display = totalReward.display
        // Legacy tenants report percentages as whole numbers
        if (isCurrentTenantLegacy && REWARD_TYPE_PERCENTAGE == display) {
            // For example, a legacy percentage amount of 5 becomes 0.05. Other display types, and
            // non-legacy tenants, keep their values unchanged.
            amount /= 100.0f
            rangeHigh /= 100.0f
        }
        return JalvatorCashBackInfo(display, amount, rangeHigh)
    }

    abstract val link: String?

    var storeName: String? = null
        private set

    companion object {
        const val REWARD_TYPE_PERCENTAGE = "percentage"
    }
}
