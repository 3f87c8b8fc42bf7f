package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The cash back of a tracking ticket, from the legacy tracking ticket call.
 */
public class TrackingTicketCashbackResponse {

    @SerializedName("memberReward")
    public MemberReward memberReward;

    /** The reward as text amounts: the cash back and the order it was earned on. */
    public static class MemberReward {

        @SerializedName("amount")
        public String amount;

        @SerializedName("orderAmount")
        public String orderAmount;
    }
}
