/*
 * Serializable base for a store tier. It carries the Gson-mapped id, name and external category
 * id. Subclasses supply the rewards, shopping links and display texts. hasCashBack combines the
 * two abstract reward getters into one check.
 */
package com.valvilio.network.cashback.model;

import com.google.gson.annotations.SerializedName;
import com.valvilio.network.model.responses.Reward;

import java.io.Serializable;

public abstract class Tier implements Serializable {

    /**
     * StoreReward matches these two ids case-insensitively when choosing which tier's reward to
     * show.
     */
    public static final String EXISTING_TIER_CATEGORY_ID = "existing";
    public static final String EXISTING_USER_TIER_CATEGORY_ID = "existing_user";
    public static final String NEW_TIER_CATEGORY_ID = "new";
    public static final String NEW_USER_TIER_CATEGORY_ID = "new_user";

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("externalCategoryId")
    public String externalCategoryId;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getExternalCategoryId() {
        return externalCategoryId;
    }

    public abstract String getShoppingUrl();

    public abstract Reward getTotalReward();

    public abstract Reward getPreviousReward();

    public abstract String getUnaffiliatedShoppingUrl();

    public abstract String getCashBackText();

    public abstract String getMoreCashBackText();

    /**
     * A missing reward counts as no cashback. The result is true if either the total or the
     * previous reward exists and reports cashback.
     */
    public boolean hasCashBack() {
        Reward totalReward = getTotalReward();
        Reward previousReward = getPreviousReward();
        return (totalReward != null && totalReward.hasCashBack())
                || (previousReward != null && previousReward.hasCashBack());
    }

    /**
     * Returns true for every tier unless a subclass overrides it.
     */
    public boolean isPublished() {
        return true;
    }
}
