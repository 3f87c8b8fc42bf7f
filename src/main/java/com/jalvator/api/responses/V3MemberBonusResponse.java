package com.jalvator.api.responses;

import com.jalvator.api.model.V3MemberBonus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The member's bonuses, from the V3 bonus list.
 */
public class V3MemberBonusResponse {

    @SerializedName("bonuses")
    private List<V3MemberBonus> bonuses;

    public List<V3MemberBonus> getBonuses() {
        return bonuses;
    }
}
