package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's subscriptions, as the V3 subscription list call takes and returns them.
 */
public class V3SubscriptionResponse extends SubscriptionResponse {

    @SerializedName("subscriptions")
    private List<V3Subscription> subscriptions;

    /** A null list is sent as it is; each subscription is sent in its V3 form, with its id. */
    public V3SubscriptionResponse(List<? extends Subscription> subscriptions) {
        if (subscriptions != null) {
            this.subscriptions = new ArrayList<>();
            for (Subscription subscription : subscriptions) {
                V3Subscription v3Subscription = subscription instanceof V3Subscription ? (V3Subscription) subscription
                        : new V3Subscription(subscription.isSubscribed(), subscription.getName());
                v3Subscription.setSubscriptionId(subscription.getSubscriptionId());
                this.subscriptions.add(v3Subscription);
            }
        }
    }

    @Override
    public List<V3Subscription> getSubscriptions() {
        return subscriptions;
    }
}
