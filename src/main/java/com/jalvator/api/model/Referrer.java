package com.jalvator.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The member who referred this one, for the personalized refer-a-friend texts.
 */
public class Referrer {

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("referralCode")
    private String referralCode;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getReferralCode() {
        return referralCode;
    }
}
