/*
 * Flattens a store reward response into plain fields for a store. The constructor copies identity
 * and flag fields and keeps the tier list. It then picks a reward: the first tier tagged as an
 * existing-customer category, or else the response's base reward. updateRewards writes the chosen
 * rewards into two field sets, the current reward and the base reward. A null reward leaves its
 * set untouched. The setters let every field be changed afterwards, including id and
 * needsDetailsUpdate, which the constructor never sets.
 */
package com.valvilio.network.cashback.model;

import com.valvilio.network.cashback.model.responses.Attributes;
import com.valvilio.network.cashback.model.responses.StoreRewardResponse;
import com.valvilio.network.model.responses.Reward;

import java.util.List;

/**
 * Represents rewards for a store.
 */
public class StoreReward {

    /**
     * The constructor and updateRewards in this class do not use these constants.
     */
    public static final String REWARD_TYPE_PERCENTAGE = "percentage";
    public static final String REWARD_TYPE_FIXED = "fixed";
    public static final String REWARD_TYPE_NONE = "none";
    public static final String REWARD_TYPE_COUPONS = "coupons";

    /**
     * Boxed so it stays null until setId is called. Neither constructor sets it.
     */
    private Long id;

    private long storeId;

    private String status;
    private String detailEtag;

    /**
     * Filled from the previous reward by updateRewards.
     */
    private String baseRewardDescription;
    private float baseRewardAmount;
    private float baseRewardRangeHigh;
    private String baseRewardDisplay;
    private String baseRewardCurrencyCode;

    /**
     * Filled from the total reward by updateRewards.
     */
    private String rewardDescription;
    private float rewardAmount;
    private float rewardRangeHigh;
    private String rewardDisplay;
    private String rewardCurrencyCode;

    private List<Tier> tiers;
    private boolean isMobileExclusive;
    private boolean hasChannelExclusiveCashBack;
    private boolean hasTargetSetExclusiveCashBack;
    private boolean isDailyDouble;
    private boolean isLocalMerchant;
    /**
     * Only setNeedsDetailsUpdate changes this; it starts false.
     */
    private boolean needsDetailsUpdate;

    private void updateTiers(List<Tier> tiers) {
        this.tiers = tiers;
    }

    /**
     * Each argument is applied independently, so passing null for one keeps that set's earlier
     * values. For example, updateRewards(r, null) changes only the reward* fields.
     */
    public void updateRewards(Reward totalReward, Reward previousReward) {
        if (totalReward != null) {
            rewardAmount = totalReward.getAmount();
            rewardDisplay = totalReward.getDisplay();
            rewardDescription = totalReward.getDescription();
            rewardRangeHigh = totalReward.getRangeHigh();
            rewardCurrencyCode = totalReward.getAmountCurrencyCode();
        }

        if (previousReward != null) {
            baseRewardAmount = previousReward.getAmount();
            baseRewardDisplay = previousReward.getDisplay();
            baseRewardDescription = previousReward.getDescription();
            baseRewardRangeHigh = previousReward.getRangeHigh();
            baseRewardCurrencyCode = previousReward.getAmountCurrencyCode();
        }
    }

    public StoreReward() {
    }

    /**
     * With a null response, every field keeps its default: 0 numbers, null strings and false
     * flags.
     */
    public StoreReward(StoreRewardResponse storeRewardResponse) {
        if (storeRewardResponse != null) {

            storeId = storeRewardResponse.getStoreId();
            status = storeRewardResponse.getStatus();
            detailEtag = storeRewardResponse.getDetailEtag();

            // The stored list is the response's own list, and getTiers returns that same
            // reference.
            updateTiers(storeRewardResponse.getTiers());

            // shouldUseTiersAsRewards returns true, so the tier scan below picks the reward.
            if (shouldUseTiersAsRewards()) {
                Reward totalReward = null;
                if (tiers != null) {
                    // The first tier whose category id matches "existing" or "existing_user",
                    // case-insensitively, wins because of the break. For tiers tagged [new,
                    // EXISTING_USER, existing], the second tier's total reward is taken. A null
                    // category id never matches, because equalsIgnoreCase(null) is false.
                    for (Tier tier : tiers) {
                        String externalCategoryId = tier.getExternalCategoryId();
                        if (Tier.EXISTING_TIER_CATEGORY_ID.equalsIgnoreCase(externalCategoryId)) {
                            totalReward = tier.getTotalReward();
                            break;
                        } else if (Tier.EXISTING_USER_TIER_CATEGORY_ID.equalsIgnoreCase(externalCategoryId)) {
                            totalReward = tier.getTotalReward();
                            break;
                        }
                    }
                }

                // fallback to the base reward
                if (totalReward == null) {
                    // Reached when the list is null, has no matching tier, or the matching tier
                    // has no total reward.
                    totalReward = storeRewardResponse.getBaseReward();
                }

                // The same reward fills both field sets, so base values equal current values on
                // this path.
                Reward previousReward = totalReward;
                updateRewards(totalReward, previousReward);
            } else {
                // On this path the current and base sets come from two separate rewards in the
                // response.
                Reward totalReward = storeRewardResponse.getTotalReward();
                Reward previousReward = storeRewardResponse.getPreviousReward();
                updateRewards(totalReward, previousReward);
            }

            isMobileExclusive = storeRewardResponse.isMobileExclusive();
            hasChannelExclusiveCashBack = storeRewardResponse.hasChannelExclusiveCashBack();
            hasTargetSetExclusiveCashBack = storeRewardResponse.hasTargetSetExclusiveCashBack();
            isDailyDouble = storeRewardResponse.isDailyDouble();
            // Attributes may be absent; then isLocalMerchant stays false.
            Attributes attributes = storeRewardResponse.getAttributes();
            if (attributes != null) {
                isLocalMerchant = attributes.showLocalMerchant();
            }
        }
    }

    private boolean shouldUseTiersAsRewards() {
        return true;
    }

    public Long getId() {
        return id;
    }

    public long getStoreId() {
        return storeId;
    }

    public List<Tier> getTiers() {
        return tiers;
    }

    public String getStatus() {
        return status;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public float getRewardAmount() {
        return rewardAmount;
    }

    public float getRewardRangeHigh() {
        return rewardRangeHigh;
    }

    public String getBaseRewardDescription() {
        return baseRewardDescription;
    }

    public float getBaseRewardAmount() {
        return baseRewardAmount;
    }

    public float getBaseRewardRangeHigh() {
        return baseRewardRangeHigh;
    }

    public String getDetailEtag() {
        return detailEtag;
    }

    public String getRewardDisplay() {
        return rewardDisplay;
    }

    public String getBaseRewardDisplay() {
        return baseRewardDisplay;
    }

    public String getRewardCurrencyCode() {
        return rewardCurrencyCode;
    }

    public String getBaseRewardCurrencyCode() {
        return baseRewardCurrencyCode;
    }

    public boolean hasTargetSetExclusiveCashBack() {
        return hasTargetSetExclusiveCashBack;
    }

    public boolean hasChannelExclusiveCashBack() {
        return hasChannelExclusiveCashBack;
    }

    public boolean isDailyDouble() {
        return isDailyDouble;
    }

    public boolean isLocalMerchant() {
        return isLocalMerchant;
    }

    public boolean isMobileExclusive() {
        return isMobileExclusive;
    }

    public boolean isNeedsDetailsUpdate() {
        return needsDetailsUpdate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public void setRewardAmount(float rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardRangeHigh(float rewardRangeHigh) {
        this.rewardRangeHigh = rewardRangeHigh;
    }

    public void setBaseRewardDescription(String baseRewardDescription) {
        this.baseRewardDescription = baseRewardDescription;
    }

    public void setBaseRewardAmount(float baseRewardAmount) {
        this.baseRewardAmount = baseRewardAmount;
    }

    public void setBaseRewardRangeHigh(float baseRewardRangeHigh) {
        this.baseRewardRangeHigh = baseRewardRangeHigh;
    }

    public void setRewardCurrencyCode(String rewardCurrencyCode) {
        this.rewardCurrencyCode = rewardCurrencyCode;
    }

    public void setBaseRewardCurrencyCode(String baseRewardCurrencyCode) {
        this.baseRewardCurrencyCode = baseRewardCurrencyCode;
    }

    public void setDetailEtag(String detailEtag) {
        this.detailEtag = detailEtag;
    }

    public void setRewardDisplay(String rewardDisplay) {
        this.rewardDisplay = rewardDisplay;
    }

    public void setBaseRewardDisplay(String baseRewardDisplay) {
        this.baseRewardDisplay = baseRewardDisplay;
    }

    /**
     * Same effect as the private updateTiers; this replaces the list without recomputing any
     * reward fields.
     */
    public void setTiers(List<Tier> tiers) {
        this.tiers = tiers;
    }

    /**
     * The setter name differs from the field it writes, hasTargetSetExclusiveCashBack.
     */
    public void setTargetSetExclusive(boolean hasTargetSetExclusiveCashBack) {
        this.hasTargetSetExclusiveCashBack = hasTargetSetExclusiveCashBack;
    }

    /**
     * Writes hasChannelExclusiveCashBack despite the shorter name.
     */
    public void setChannelExclusive(boolean hasChannelExclusiveCashBack) {
        this.hasChannelExclusiveCashBack = hasChannelExclusiveCashBack;
    }

    public void setIsDailyDouble(boolean isDailyDouble) {
        this.isDailyDouble = isDailyDouble;
    }

    public void setLocalMerchant(boolean localMerchant) {
        this.isLocalMerchant = localMerchant;
    }

    public void setMobileExclusive(boolean mobileExclusive) {
        this.isMobileExclusive = mobileExclusive;
    }

    public void setNeedsDetailsUpdate(boolean needsDetailsUpdate) {
        this.needsDetailsUpdate = needsDetailsUpdate;
    }
}
