/*
 * Base for a subscription entry: the constructor turns the subscription name into a numeric id and
 * stores the status and name. create picks the concrete type from an endpoint flag, and each
 * subclass decides where setSubscriptionId keeps the id, so the same name gives the same id in
 * either form.
 */
package com.jalvator.api.responses;

import timber.log.Timber;

public abstract class Subscription
{
    /**
     * These are the only ids the constructor assigns, one per recognised name.
     */
    public static final int CASH_BACK_ALERTS = 8;
    public static final int DEAL_ALERTS = 9;
    public static final int JALVATOR_ALERTS = 10;
    public static final int EMAIL_NEWSLETTER_SUBSCRIPTION = 12;
    public static final int EMAIL_NEWSLETTER_SUBSCRIPTION_SITEWIDE_SALES = 3;

    private final boolean status;
    private String name;

    public Subscription(boolean status, String name)
    {
        // The subclass setter runs from inside this constructor, before any subclass field
        // initializers. For example "dealAlerts" sets id 9. A null name throws
        // NullPointerException, and an unknown name only logs a warning, so the id is left unset.
        switch (name)
        {
            case "cashBackAlerts":
                setSubscriptionId(CASH_BACK_ALERTS);
                break;
            case "emailNewsLetterSubscription":
                setSubscriptionId(EMAIL_NEWSLETTER_SUBSCRIPTION);
                break;
            case "emailNewsLetterSubscriptionSiteWideSales":
                setSubscriptionId(EMAIL_NEWSLETTER_SUBSCRIPTION_SITEWIDE_SALES);
                break;
            case "jalvatorAlerts":
                setSubscriptionId(JALVATOR_ALERTS);
                break;
            case "dealAlerts":
                setSubscriptionId(DEAL_ALERTS);
                break;
            default:
                Timber.w("Subscription not recognized");
                break;
        }
        this.status = status;
        // Kept, as the V3 list rebuilds each entry from its name (V3SubscriptionResponse).
        this.name = name;
    }

    /**
     * True builds a V3Subscription and false builds a SubscriptionFEC; both go through the same
     * name-to-id mapping.
     */
    public static Subscription create(boolean status, String name, boolean isV3Endpoint)
    {
        return isV3Endpoint ? new V3Subscription(status, name) : new SubscriptionFEC(status, name);
    }

    public boolean isSubscribed()
    {
        return status;
    }

    public abstract int getSubscriptionId();

    public abstract void setSubscriptionId(int subscriptionId);

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

}
