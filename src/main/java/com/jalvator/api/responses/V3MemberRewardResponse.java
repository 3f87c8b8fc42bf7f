package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The rewards of a cash back payment, or the member's pending rewards.
 */
public class V3MemberRewardResponse {

    @SerializedName("memberRewards")
    private List<MemberReward> memberRewards;

    public List<MemberReward> getMemberRewards() {
        return memberRewards;
    }

    /** One reward: the store it was earned at, its amount and date. */
    public static class MemberReward {

        @SerializedName("storeName")
        private String storeName;

        @SerializedName("amount")
        private String amount;

        @SerializedName("date")
        private String date;

        public String getStoreName() {
            return storeName;
        }

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }
    }
}
