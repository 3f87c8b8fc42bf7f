/*
 * Gson maps a store reward payload's reward and tiers into private fields. Every reward value and
 * flag is then read from rewardResponse, and each falls back to null or false when that object is
 * absent. previousReward and both exclusivity checks depend on totalReward, so a missing total
 * also makes them null or false.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.network.cashback.model.USTier
import com.valvilio.network.model.responses.Reward

class StoreRewardUSResponse : StoreRewardResponse<USTier>() {
    @SerializedName("detailEtag")
    override val detailEtag: String? = null

    @SerializedName("reward")
    private var rewardResponse: RewardResponse? = null

    @SerializedName("tiers")
    private var tierUSList: List<USTier>? = null

    override val totalReward: Reward?
        get() {
            return if (rewardResponse != null) rewardResponse!!.getTotalHighReward() else null
        }

    override val baseReward: Reward?
        get() {
            return if (rewardResponse != null) rewardResponse!!.baseReward else null
        }

    override val previousReward: Reward?
        get() {
            // The current total is passed in and may itself be null here even though
            // rewardResponse exists.
            return if (rewardResponse != null) rewardResponse!!.getPreviousReward(
                totalReward
            ) else null
        }

    override val tiers: List<USTier>?
        get() {
            return tierUSList
        }

    override fun hasChannelExclusiveCashBack(): Boolean {
        // Returns false before querying rewardResponse when there is no total, so the call below
        // always gets a non-null Reward.
        val totalReward = totalReward ?: return false
        val hasChannelExclusive = rewardResponse?.hasChannelExclusiveCashBack(totalReward)
        return hasChannelExclusive ?: false
    }

    override fun hasTargetSetExclusiveCashBack(): Boolean {
        val totalReward = totalReward ?: return false
        val hasTargetSetExclusive = rewardResponse?.hasTargetSetExclusiveCashBack(totalReward)
        return hasTargetSetExclusive ?: false
    }

    override val isDailyDouble: Boolean
        get() {
            return rewardResponse?.isDailyDouble() ?: false
        }

    /**
     * Always false for this payload type, and attributes below is always null.
     */
    override val isMobileExclusive: Boolean
        get() {
            return false
        }

    override val attributes: Attributes?
        get() {
            return  null
        }
}
