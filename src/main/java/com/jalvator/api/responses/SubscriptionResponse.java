/*
 * Lets callers read a subscription list without knowing which concrete response type holds it.
 */
package com.jalvator.api.responses;

import java.util.List;

public abstract class SubscriptionResponse
{
    public abstract List<? extends Subscription> getSubscriptions();
}
