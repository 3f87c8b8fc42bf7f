/*
 * Base for a serializable reward tier. Gson fills the id, name and external category id, while
 * subclasses supply the shopping URLs, the cash back text and the previous and total rewards. The
 * category id constants name the values a tier's external category id can take. hasCashBack is
 * built on the abstract getTotalReward.
 */
package com.jalvator.api.model;

import com.jalvator.api.responses.Reward;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class Tier implements Serializable {

    //Category Ids available to Tiers
    public static final String EXISTING_TIER_CATEGORY_ID = "existing";
    public static final String EXISTING_USER_TIER_CATEGORY_ID = "existing_user";
    public static final String NEW_TIER_CATEGORY_ID = "new";
    public static final String NEW_USER_TIER_CATEGORY_ID = "new_user";

    @SerializedName("id")
    protected long id;

    @SerializedName("name")
    protected String name;

    @SerializedName("externalCategoryId")
    private String externalCategoryId;

    public long getId() {
        return id;
    }

    public String getExternalCategoryId() {
        return externalCategoryId;
    }

    public String getName() {
        return name;
    }

    public abstract String getUnaffiliatedShoppingUrl();

    public abstract String getShoppingUrl();

    public abstract String getCashBackText();

    public abstract String getMoreCashBackText();

    public abstract Reward getPreviousReward();

    public abstract Reward getTotalReward();

    /** True when the tier's total reward pays any cash back (a flat amount or the top of a range). */
    public boolean hasCashBack() {
        Reward reward = getTotalReward();
        // Example: amount 0 with range high 5 gives true; amount 0 with range high 0, or a null
        // reward, gives false.
        return reward != null && (reward.getAmount() > 0f || reward.getRangeHigh() > 0f);
    }
}
