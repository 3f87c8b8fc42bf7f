package com.jalvator.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A friend the member referred, with how far the referral got: signed up, purchased (bonus
 * pending) or paid.
 */
public class ReferralMember {

    public static final int STATUS_SIGNED_UP = 1;
    public static final int STATUS_PURCHASED = 2;
    public static final int STATUS_PAID = 3;

    @SerializedName("name")
    private String name;

    @SerializedName("emailAddress")
    private String emailAddress;

    @SerializedName("date")
    private String date;

    @SerializedName("statusCode")
    private int statusCode;

    @SerializedName("status")
    private String status;

    @SerializedName("state")
    private String state;

    public String getNameOrEmail() {
        return TextUtils.isEmpty(name) ? emailAddress : name;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getState() {
        return state;
    }

    public boolean isSignedUpAndNotPurchasedYet() {
        return statusCode == STATUS_SIGNED_UP;
    }

    public boolean isPurchasedNotPaidYet() {
        return statusCode == STATUS_PURCHASED;
    }

    /** A paid referral shows its state with a check. */
    public boolean shouldStateAndCheckBeVisible() {
        return statusCode == STATUS_PAID;
    }

    /** A pending bonus shows an info icon that explains the wait. */
    public boolean shouldInfoBeVisible() {
        return statusCode == STATUS_PURCHASED;
    }
}
