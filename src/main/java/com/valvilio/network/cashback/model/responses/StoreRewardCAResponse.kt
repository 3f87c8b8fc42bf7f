/*
 * A store reward entry parsed by Gson. It exposes its AttributesCanada through the base Attributes
 * type and derives its tiers and rewards from its own fields. The channel-exclusive, target-set
 * and daily-double flags are always false.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.network.cashback.model.CATier
import com.valvilio.network.model.responses.Reward

class StoreRewardCAResponse : StoreRewardResponse<CATier>() {

    @SerializedName("attributes")
    private val _attributes: AttributesCanada? = null

    override val attributes: Attributes?
        get() = _attributes

    @SerializedName("eTag")
    override val detailEtag : String? = null

    @SerializedName("nonChannelReward")
    private val nonChannelReward: Reward? = null

    @SerializedName("reward")
    private val reward: Reward? = null

    @SerializedName("totalReward")
    override val totalReward : Reward? = null

    @SerializedName("displayTiers")
    private var displayTiers : List<CATier>? = null

    override fun hasChannelExclusiveCashBack() : Boolean =
        false


    /**
     * Keeps only published tiers that have cash back. The result is null when displayTiers is
     * absent.
     */
    override val tiers: List<CATier>? get() = displayTiers?.filter {
            tier ->
        tier.hasCashBack() && tier.isPublished
    }

    /**
     * True when both rewards exist and the non-channel one displays differently or has a smaller
     * amount, such as 2 against 3.
     */
    override val isMobileExclusive: Boolean
        get() = nonChannelReward?.let { nonChannel ->
            totalReward?.let { total ->
                nonChannel.display != total.display || nonChannel.amount < total.amount
            } ?: false
        } ?: false

    override fun hasTargetSetExclusiveCashBack(): Boolean = false

    override val isDailyDouble: Boolean
        get() = false

    /**
     * Uses reward, or totalReward when reward is null. baseReward returns the same value.
     */
    override val previousReward: Reward
        get() = reward ?: totalReward!!

    override val baseReward: Reward
        get() = previousReward
}
