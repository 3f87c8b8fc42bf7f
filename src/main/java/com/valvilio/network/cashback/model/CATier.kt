package com.valvilio.network.cashback.model

import com.google.gson.annotations.SerializedName
import com.valvilio.network.model.responses.Reward
import java.io.Serializable

class CATier(builder: TierBuilder) : Tier() {
    companion object {
        private const val TIER_STATUS_PUBLISHED = "Published"
    }

    /**
     * These annotated fields are set by deserialization. The builder writes tierId, tierName and
     * trackingUri, from its id, name and shopping URL, so a built tier keeps a null status, and getId
     * and getName read these fields rather than the base id and name.
     */
    @SerializedName("externalTierId")
    private var externalTierId: String? = null

    @SerializedName("status")
    private var status: String? = null

    @SerializedName("tierId")
    private var tierId: Long = 0

    @SerializedName("tierName")
    private var tierName: String? = null

    @SerializedName("trackingUri")
    private var trackingUri: String? = null

    private val totalReward: Reward?
    private val reward: Reward?
    private var cashBackFormatterHelper: CashBackFormatterHelper?

    init {
        // id and name are the base Tier fields; getId and getName read tierId and tierName
        id = builder.id
        name = builder.name
        tierId = builder.id
        tierName = builder.name
        totalReward = builder.totalReward
        reward = builder.reward
        cashBackFormatterHelper = builder.cashBackFormatterHelper
        trackingUri = builder.shoppingUrl
    }

    /**
     * Null unless both a total reward and a formatter are present.
     */
    override fun getMoreCashBackText(): String? {
        return if (totalReward == null || cashBackFormatterHelper == null) {
            null
        } else cashBackFormatterHelper?.getMoreCashBackText()
    }

    override fun getCashBackText(): String? {
        return if (totalReward == null || cashBackFormatterHelper == null) {
            null
        } else cashBackFormatterHelper?.getCashBackText()
    }

    override fun getExternalCategoryId(): String? {
        return externalTierId
    }

    override fun getId(): Long {
        return tierId
    }

    override fun getName(): String? {
        return tierName
    }

    /**
     * The previous reward is the builder's reward from setReward, not totalReward.
     */
    override fun getPreviousReward(): Reward? {
        return reward
    }

    override fun getShoppingUrl(): String? {
        return trackingUri
    }

    override fun getTotalReward(): Reward? {
        return totalReward
    }

    override fun getUnaffiliatedShoppingUrl(): String? {
        return null
    }

    /**
     * Matches "Published" ignoring case; a null status gives false.
     */
    override fun isPublished(): Boolean {
        return TIER_STATUS_PUBLISHED.equals(status, ignoreCase = true)
    }

    class TierBuilder : Serializable {
        var reward: Reward? = null
        internal var totalReward: Reward? = null
        internal var id: Long = 0
        internal var name = ""
        internal var shoppingUrl: String? = null
        var cashBackFormatterHelper: CashBackFormatterHelper? = null

        constructor(id: Long, name: String) {
            this.id = id
            this.name = name
        }

        /**
         * The third argument sets totalReward, not reward; use setReward for the previous reward.
         */
        constructor(id: Long, name: String, reward: Reward?) {
            this.id = id
            this.name = name
            totalReward = reward
        }

        fun setReward(reward: Reward?): TierBuilder {
            this.reward = reward
            return this
        }

        fun build(): CATier {
            return CATier(this)
        }

        fun setShoppingUrl(shoppingUrl: String?): TierBuilder {
            this.shoppingUrl = shoppingUrl
            return this
        }

        /**
         * Setups the rewards to the model
         * @param rewards the object reward value
         * @return the instance of the [TierBuilder] for a chaining build
         */
        fun setTotalRewards(rewards: Reward?): TierBuilder {
            totalReward = rewards
            return this
        }
    }

}
