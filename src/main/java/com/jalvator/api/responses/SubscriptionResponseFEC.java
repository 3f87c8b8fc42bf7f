/*
 * The subscription response whose list Gson reads from the JSON key subscriptions.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionResponseFEC extends SubscriptionResponse
{
    @SerializedName("subscriptions")
    private List<SubscriptionFEC> subscriptions;

    public SubscriptionResponseFEC(List<SubscriptionFEC> subscriptions)
    {
        this.subscriptions = subscriptions;
    }

    /**
     * Narrows the return type to SubscriptionFEC and returns the held list itself, not a copy.
     */
    @Override
    public List<SubscriptionFEC> getSubscriptions()
    {
        return subscriptions;
    }

}
