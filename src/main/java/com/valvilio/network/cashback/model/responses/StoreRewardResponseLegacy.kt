/*
 * Adapts the legacy store reward JSON, which Gson reads from "reward", "tiers" and "detailEtag",
 * to StoreRewardResponse<TierLegacy>. The reward values come from the nested RewardResponse. The
 * total is its totalHighReward, and the previous reward and both exclusivity checks are worked out
 * against that total. Without a reward object, the rewards are null and the flags are false.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.network.cashback.model.TierLegacy
import com.valvilio.network.model.responses.Reward

class StoreRewardResponseLegacy : StoreRewardResponse<TierLegacy>() {
    @SerializedName("reward")
    private var rewardResponse: RewardResponse? = null

    @SerializedName("tiers")
    private var tierLegacyList: List<TierLegacy>? = null

    @SerializedName("detailEtag")
    override val detailEtag: String? = null

    override val baseReward: Reward?
        get() = rewardResponse?.getBaseReward()
    override val previousReward: Reward?
        get() = rewardResponse?.getPreviousReward(totalReward)
    override val totalReward: Reward?
        get() = rewardResponse?.totalHighReward

    override fun hasChannelExclusiveCashBack(): Boolean {
        // Returns false when either the total reward or rewardResponse is null, as well as when
        // the check itself fails.
        return totalReward?.let { rewardResponse?.hasChannelExclusiveCashBack(it) } ?: false
    }

    override fun hasTargetSetExclusiveCashBack(): Boolean {
        return totalReward?.let { rewardResponse?.hasTargetSetExclusiveCashBack(it) } ?: false
    }

    override val isDailyDouble: Boolean
        get() = if (rewardResponse != null) rewardResponse!!.isDailyDouble else false
    /**
     * The legacy shape carries no mobile-exclusive data, so this is false.
     */
    override val isMobileExclusive: Boolean
        get() = false
    override val tiers: List<TierLegacy>?
        get() = tierLegacyList

    /**
     * A null attributes value makes the mapper's showLocalMerchant argument null.
     */
    override val attributes: Attributes?
        get() = null
}
