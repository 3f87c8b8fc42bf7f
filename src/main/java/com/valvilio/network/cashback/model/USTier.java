/*
 * Concrete tier whose reward data sits in a Gson-mapped RewardResponse. The total reward is the
 * response's high reward, and the previous reward is derived from that total. Display texts come
 * from an optional CashBackFormatterHelper, but only while a total reward exists. Instances come
 * from TierBuilder or from deserialization. Built tiers have no RewardResponse until
 * setRewardResponse is called, so their reward getters return null and their texts are empty until
 * then.
 */
package com.valvilio.network.cashback.model;

import com.google.gson.annotations.SerializedName;
import com.valvilio.network.cashback.model.responses.RewardResponse;
import com.valvilio.network.model.responses.Reward;


import java.io.Serializable;

public class USTier extends Tier {

    /**
     * The only source for both reward getters. It is not set by the constructor, only by Gson or
     * setRewardResponse.
     */
    @SerializedName("reward")
    private RewardResponse rewardResponse;

    @SerializedName("productURL")
    private String unaffiliatedShoppingUrl;

    @SerializedName("shoppingURL")
    private String shoppingUrl;

    /**
     * Supplies both display texts; when null, the texts stay empty.
     */
    public CashBackFormatterHelper cashBackFormatterHelper;

    /**
     * Copies the builder's identity, URL and helper fields and leaves rewardResponse null.
     */
    public USTier(TierBuilder tierBuilder) {
        this.id = tierBuilder.id;
        this.name = tierBuilder.name;
        this.externalCategoryId = tierBuilder.externalCategoryId;
        this.unaffiliatedShoppingUrl = tierBuilder.unaffiliatedShoppingUrl;
        this.shoppingUrl = tierBuilder.shoppingUrl;
        this.cashBackFormatterHelper = tierBuilder.cashBackFormatterHelper;
    }

    @Override
    public String getCashBackText() {
        // Empty rather than null when the helper or the total reward is missing. The text itself
        // comes from the helper; the reward only gates it.
        String cashBack = "";
        Reward totalReward = getTotalReward();
        if (cashBackFormatterHelper != null && totalReward != null) {
            cashBack = cashBackFormatterHelper.getCashBackText();
        }
        return cashBack;
    }

    @Override
    public String getMoreCashBackText() {
        // Same gating as getCashBackText: empty unless both the helper and a total reward exist.
        String moreCashBack = "";
        Reward totalReward = getTotalReward();
        if (cashBackFormatterHelper != null && totalReward != null) {
            moreCashBack = cashBackFormatterHelper.getMoreCashBackText();
        }
        return moreCashBack;
    }

    @Override
    public Reward getPreviousReward() {
        // The previous reward is computed by the response from the current total, so it depends on
        // getTotalReward's result.
        return rewardResponse != null ? rewardResponse.getPreviousReward(getTotalReward()) : null;
    }

    @Override
    public String getShoppingUrl() {
        return shoppingUrl;
    }

    @Override
    public Reward getTotalReward() {
        // Null until a RewardResponse is present.
        return rewardResponse != null ? rewardResponse.getTotalHighReward() : null;
    }

    @Override
    public String getUnaffiliatedShoppingUrl() {
        return unaffiliatedShoppingUrl;
    }

    public void setRewardResponse(RewardResponse rewardResponse) {
        this.rewardResponse = rewardResponse;
    }

    /**
     * Collects tier fields and hands itself to the USTier constructor. Each setter returns this,
     * so calls chain, as in new TierBuilder(1, "a").setShoppingUrl(u).build().
     */
    public static class TierBuilder implements Serializable {

        private long id;
        private String name;
        private String externalCategoryId;
        private String shoppingUrl;
        private String unaffiliatedShoppingUrl;
        private Reward totalReward;
        private CashBackFormatterHelper cashBackFormatterHelper;

        public TierBuilder(long id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Delegates id and name to the two-argument constructor, then adds the category id that
         * StoreReward matches on.
         */
        public TierBuilder(long id, String name, String externalCategoryId) {
            this(id, name);
            this.externalCategoryId = externalCategoryId;
        }

        /**
         * Each call creates a new USTier from the builder's current values.
         */
        public USTier build() {
            return new USTier(this);
        }

        public TierBuilder setCashBackFormatterHelper(CashBackFormatterHelper helper) {
            this.cashBackFormatterHelper = helper;
            return this;
        }

        public TierBuilder setShoppingUrl(String shoppingUrl) {
            this.shoppingUrl = shoppingUrl;
            return this;
        }

        public TierBuilder setTotalRewards(Reward rewards) {
            this.totalReward = rewards;
            return this;
        }

        public TierBuilder setUnaffiliatedShoppingUrl(String unaffiliatedShoppingUrl) {
            this.unaffiliatedShoppingUrl = unaffiliatedShoppingUrl;
            return this;
        }
    }
}
