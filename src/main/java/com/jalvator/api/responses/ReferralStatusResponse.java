/*
 * Gson fills the list from "referrals"; the getter returns that same list, or null when the key is
 * missing.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;
import com.jalvator.api.model.ReferralMember;

import java.util.List;

/**
 * The friends the member referred.
 */
public class ReferralStatusResponse {

    @SerializedName("referrals")
    private List<ReferralMember> referrals;

    public List<ReferralMember> getReferrals() {
        return referrals;
    }
}
