package com.jalvator.api.params;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the member bonus activation.
 */
public class ActivateMemberBonusParams {

    @SerializedName("bonusId")
    private final long bonusId;

    public ActivateMemberBonusParams(long bonusId) {
        this.bonusId = bonusId;
    }
}
