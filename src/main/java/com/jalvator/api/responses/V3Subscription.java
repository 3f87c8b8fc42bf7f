/*
 * Adds a numeric id, filled by Gson from "subscriptionId", to the inherited status and name. When
 * built through the constructor, the id stays 0 until the setter runs.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A member subscription of the V3 subscription list.
 */
public class V3Subscription extends Subscription {

    @SerializedName("subscriptionId")
    private int subscriptionId;

    public V3Subscription(boolean status, String name) {
        super(status, name);
    }

    @Override
    public int getSubscriptionId() {
        return subscriptionId;
    }

    @Override
    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
