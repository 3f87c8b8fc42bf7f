/*
 * Gson-mapped base for a store's reward payload. Id, name and status are read straight from JSON;
 * each subclass supplies rewards, tiers and exclusivity flags.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.network.model.responses.Reward

abstract class StoreRewardResponse<T> {
    /**
     * storeId stays 0 when the JSON has no id.
     */
    @SerializedName("id")
    var storeId: Long = 0

    @SerializedName("name")
    var storeName: String? = null

    @SerializedName("status")
    var status: String? = null

    /**
     * T is the element type a subclass returns from tiers.
     */
    abstract val detailEtag: String?
    abstract val totalReward: Reward?
    abstract val baseReward: Reward?
    abstract val previousReward: Reward?
    abstract val tiers: List<T>?
    abstract fun hasChannelExclusiveCashBack(): Boolean
    abstract fun hasTargetSetExclusiveCashBack(): Boolean
    abstract val isDailyDouble: Boolean
    abstract val isMobileExclusive: Boolean
    abstract val attributes: Attributes?
}
