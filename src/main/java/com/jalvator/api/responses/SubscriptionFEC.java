/*
 * A subscription whose id is kept in a field read from the JSON key subscriptionId. The field has
 * no initializer, so the id written by the base constructor during super() is kept.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

public class SubscriptionFEC extends Subscription
{
    @SerializedName("subscriptionId")
    private int subscriptionId;

    public SubscriptionFEC(boolean status, String name)
    {
        super(status, name);
    }

    @Override
    public int getSubscriptionId()
    {
        return subscriptionId;
    }

    @Override
    public void setSubscriptionId(int subscriptionId)
    {
        this.subscriptionId = subscriptionId;
    }
}
